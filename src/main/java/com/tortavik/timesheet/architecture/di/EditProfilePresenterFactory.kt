/*
 * Builds an EditProfilePresenter for Koin by resolving its three collaborators from the bean
 * registry, each looked up by a fixed bean name together with its type. invoke resolves the
 * profile persistence, the account persistence and the profile repository in that order, then
 * passes them to the presenter's constructor in the same order. Each lookup pairs an empty
 * parameter map with a small function object that searches the registry only when Koin calls it.
 */
package com.tortavik.timesheet.architecture.di

/**
 * Koin definition that builds the edit profile presenter from beans resolved by name.
 */
internal class EditProfilePresenterFactory(private val applicationContext: org.koin.dsl.context.Context) :
        kotlin.Function1<org.koin.dsl.context.ParameterProvider, com.tortavik.timesheet.screens.editprofilefragment.EditProfileContract.Presenter> {

    /**
     * Every call resolves the beans again and returns a new presenter; the parameter provider
     * argument is not read.
     */
    override fun invoke(it: org.koin.dsl.context.ParameterProvider): com.tortavik.timesheet.screens.editprofilefragment.EditProfileContract.Presenter {
        // No injection parameters are passed, so the resolved bean sees an empty map.
        val extraParams1 = EmptyParams
        // Koin picks the instance from the definitions the search object returns, which are
        // filtered by both the bean name and the requested class.
        val userProfileDataPersistence: com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence = applicationContext.koinContext.resolveInstance(
                com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence::class,
                extraParams1,
                SearchByNameUserProfileDataPersistence(applicationContext.koinContext, "userProfileDataPersistence"))

        val extraParams2 = EmptyParams
        // The account persistence is looked up under the name userAccountDataSource, so this
        // string, not the variable name, must match the name given in the module definition.
        val userAccountDataPersistence: com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence = applicationContext.koinContext.resolveInstance(
                com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence::class,
                extraParams2,
                SearchByNameUserAccountDataPersistence(applicationContext.koinContext, "userAccountDataSource"))

        val extraParams3 = EmptyParams
        val userProfileDataSource: com.tortavik.timesheet.datasource.repository.userprofile.UserProfileRepository = applicationContext.koinContext.resolveInstance(
                com.tortavik.timesheet.datasource.repository.userprofile.UserProfileRepository::class,
                extraParams3,
                SearchByNameUserProfileRepository(applicationContext.koinContext, "userProfileRepository"))

        // Argument order must match the presenter constructor: profile persistence, account
        // persistence, then the repository.
        return com.tortavik.timesheet.screens.editprofilefragment.EditProfilePresenter(
                userProfileDataPersistence,
                userAccountDataPersistence,
                userProfileDataSource)
    }

    private class SearchAllBeans(private val context: org.koin.KoinContext, private val clazz: kotlin.reflect.KClass<*>) :
            kotlin.jvm.functions.Function0<List<org.koin.core.bean.BeanDefinition<*>>> {

        override fun invoke(): List<org.koin.core.bean.BeanDefinition<*>> = context.beanRegistry.searchAll(clazz)
    }

    /**
     * A single stateless object serves all three lookups, and each call returns an empty map.
     */
    private object EmptyParams : kotlin.jvm.functions.Function0<Map<String, Any?>> {

        override fun invoke(): Map<String, Any?> = mapOf()
    }

    /**
     * Holds the name passed from invoke and searches the registry for it only when Koin invokes
     * this object.
     */
    private class SearchByNameUserProfileDataPersistence(private val context: org.koin.KoinContext, private val name: String) :
            kotlin.jvm.functions.Function0<List<org.koin.core.bean.BeanDefinition<*>>> {

        override fun invoke(): List<org.koin.core.bean.BeanDefinition<*>> = context.beanRegistry.searchByName(name, com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence::class)
    }

    private class SearchByNameUserAccountDataPersistence(private val context: org.koin.KoinContext, private val name: String) :
            kotlin.jvm.functions.Function0<List<org.koin.core.bean.BeanDefinition<*>>> {

        override fun invoke(): List<org.koin.core.bean.BeanDefinition<*>> = context.beanRegistry.searchByName(name, com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence::class)
    }

    private class SearchByNameUserProfileRepository(private val context: org.koin.KoinContext, private val name: String) :
            kotlin.jvm.functions.Function0<List<org.koin.core.bean.BeanDefinition<*>>> {

        override fun invoke(): List<org.koin.core.bean.BeanDefinition<*>> = context.beanRegistry.searchByName(name, com.tortavik.timesheet.datasource.repository.userprofile.UserProfileRepository::class)
    }
}
