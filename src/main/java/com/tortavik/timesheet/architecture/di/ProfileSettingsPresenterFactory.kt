/*
 * Builds a ProfileSettingsPresenter for Koin by resolving four collaborators from the bean
 * registry, each by a fixed bean name plus its type. invoke resolves the profile persistence, the
 * account persistence, the profile repository and the timer persistence in that order, then passes
 * them to the presenter's constructor in the same order. Each resolution uses the shared
 * empty-parameter object and a dedicated search object that queries the registry only when Koin
 * invokes it. Adding a dependency means adding another search class, another resolve step and
 * another constructor argument in matching positions.
 */
package com.tortavik.timesheet.architecture.di

/**
 * Koin definition that builds the profile settings presenter from beans resolved by name.
 */
internal class ProfileSettingsPresenterFactory(private val applicationContext: org.koin.dsl.context.Context) :
        kotlin.Function1<org.koin.dsl.context.ParameterProvider, com.tortavik.timesheet.screens.profiletabsfragment.ProfileSettingsContract.Presenter> {

    /**
     * Each invocation resolves all four beans and returns a new presenter; the provider argument
     * goes unused.
     */
    override fun invoke(it: org.koin.dsl.context.ParameterProvider): com.tortavik.timesheet.screens.profiletabsfragment.ProfileSettingsContract.Presenter {
        // Every lookup passes the same empty parameter source, so no runtime parameters reach the
        // resolved beans.
        val extraParams1 = EmptyParams
        // The search object is passed uninvoked, so Koin runs the registry query itself during
        // resolution and chooses from the definitions it returns.
        val userProfileDataPersistence: com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence = applicationContext.koinContext.resolveInstance(
                com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence::class,
                extraParams1,
                SearchByNameUserProfileDataPersistence(applicationContext.koinContext, "userProfileDataPersistence"))

        val extraParams2 = EmptyParams
        // Resolved by the name userAccountDataSource, so the module must register the account
        // persistence under exactly that string.
        val userAccountDataPersistence: com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence = applicationContext.koinContext.resolveInstance(
                com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence::class,
                extraParams2,
                SearchByNameUserAccountDataPersistence(applicationContext.koinContext, "userAccountDataSource"))

        val extraParams3 = EmptyParams
        val userProfileDataSource: com.tortavik.timesheet.datasource.repository.userprofile.UserProfileRepository = applicationContext.koinContext.resolveInstance(
                com.tortavik.timesheet.datasource.repository.userprofile.UserProfileRepository::class,
                extraParams3,
                SearchByNameUserProfileRepository(applicationContext.koinContext, "userProfileRepository"))

        // The timer bean is looked up under the name timerDataSource, so that string must match
        // its module definition.
        val extraParams4 = EmptyParams
        // The last of the four resolutions; its result becomes the fourth constructor argument.
        val timerDataPersistence: com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence = applicationContext.koinContext.resolveInstance(
                com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence::class,
                extraParams4,
                SearchByNameTimerDataPersistence(applicationContext.koinContext, "timerDataSource"))

        // Positions matter: profile persistence, account persistence, repository, then timer
        // persistence, matching the constructor's parameter order.
        return com.tortavik.timesheet.screens.profiletabsfragment.ProfileSettingsPresenter(
                userProfileDataPersistence,
                userAccountDataPersistence,
                userProfileDataSource,
                timerDataPersistence)
    }

    private class SearchAllBeans(private val context: org.koin.KoinContext, private val clazz: kotlin.reflect.KClass<*>) :
            kotlin.jvm.functions.Function0<List<org.koin.core.bean.BeanDefinition<*>>> {

        override fun invoke(): List<org.koin.core.bean.BeanDefinition<*>> = context.beanRegistry.searchAll(clazz)
    }

    /**
     * Stateless and shared across all four lookups; each call returns an empty map.
     */
    private object EmptyParams : kotlin.jvm.functions.Function0<Map<String, Any?>> {

        override fun invoke(): Map<String, Any?> = mapOf()
    }

    /**
     * Searches the registry for the profile persistence under the supplied name, only when
     * invoked.
     */
    private class SearchByNameUserProfileDataPersistence(private val context: org.koin.KoinContext, private val name: String) :
            kotlin.jvm.functions.Function0<List<org.koin.core.bean.BeanDefinition<*>>> {

        override fun invoke(): List<org.koin.core.bean.BeanDefinition<*>> = context.beanRegistry.searchByName(name, com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence::class)
    }

    /**
     * Matches the account persistence by both name and class, so a bean of another type that uses
     * the same name is not returned.
     */
    private class SearchByNameUserAccountDataPersistence(private val context: org.koin.KoinContext, private val name: String) :
            kotlin.jvm.functions.Function0<List<org.koin.core.bean.BeanDefinition<*>>> {

        override fun invoke(): List<org.koin.core.bean.BeanDefinition<*>> = context.beanRegistry.searchByName(name, com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence::class)
    }

    /**
     * Searches for the profile repository, whose result invoke stores as userProfileDataSource.
     */
    private class SearchByNameUserProfileRepository(private val context: org.koin.KoinContext, private val name: String) :
            kotlin.jvm.functions.Function0<List<org.koin.core.bean.BeanDefinition<*>>> {

        override fun invoke(): List<org.koin.core.bean.BeanDefinition<*>> = context.beanRegistry.searchByName(name, com.tortavik.timesheet.datasource.repository.userprofile.UserProfileRepository::class)
    }

    /**
     * Holds the name supplied by invoke and searches the registry for the timer persistence only
     * when called.
     */
    private class SearchByNameTimerDataPersistence(private val context: org.koin.KoinContext, private val name: String) :
            kotlin.jvm.functions.Function0<List<org.koin.core.bean.BeanDefinition<*>>> {

        /**
         * Filtering on TimerDataPersistence::class keeps the match limited to beans of that type.
         */
        override fun invoke(): List<org.koin.core.bean.BeanDefinition<*>> = context.beanRegistry.searchByName(name, com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence::class)
    }
}
