/*
 * Keeps the most recently fetched account, app, profile, project, subscription, timesheet and
 * cost-code data in one process-wide object, so any screen can read what another stored. Callers
 * write with the put and set methods and read back with the getters; each setter replaces the
 * previous value outright. Array fields start as empty arrays, so their getters return an empty
 * array before the first set, while the profile, subscription and cost codes start as null.
 */
package com.tortavik.timesheet.datasource.cache;

import com.tortavik.timesheet.network.model.accounts.Account;
import com.tortavik.timesheet.network.model.connected_apps.ConnectedApp;
import com.tortavik.timesheet.network.model.profile.UserProfile;
import com.tortavik.timesheet.network.model.projects.Project;
import com.tortavik.timesheet.network.model.schedule.Schedule;
import com.tortavik.timesheet.network.model.subscription.Subscription;
import com.tortavik.timesheet.network.model.timesheets.Job;
import com.tortavik.timesheet.network.model.timesheets.TimeSheet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Cache for data
 */
public enum Cache {
    /**
     * Enum singleton: the JVM creates exactly one instance, on first use.
     */
    INSTANCE;

    private ConnectedApp[] mConnectedApps = new ConnectedApp[0];
    private UserProfile mUserProfile;

    private Account[] mAccounts = new Account[0];
    private Subscription mSubscription;
    private Project[] projects = new Project[0];
    private TimeSheet[] timeSheets = new TimeSheet[0];
    private Schedule[] schedules = new Schedule[0];
    /**
     * Stays null until setCostCodes is called, so readers must handle null rather than an empty
     * list.
     */
    private List<Job> mCostCodes = null;

    /**
     * Returns the stored array itself, so changing its elements changes what every other caller
     * sees.
     */
    public Account[] getAccounts() {
        return mAccounts;
    }

    public ConnectedApp[] getApps() {
        return mConnectedApps;
    }

    public List<Job> getCostCodes() {
        return mCostCodes;
    }

    public UserProfile getProfile() {
        return mUserProfile;
    }

    public Project[] getProjects() {
        return projects;
    }

    public Subscription getSubscription() {
        return mSubscription;
    }

    public TimeSheet[] getTimeSheets() {
        return timeSheets;
    }

    public void putApps(ConnectedApp[] connectedApps) {
        mConnectedApps = connectedApps;
    }

    public void putProfile(UserProfile userProfile) {
        mUserProfile = userProfile;
    }

    public void setAccounts(Account[] accounts) {
        mAccounts = accounts;
    }

    public void setCostCodes(List<Job> costCodes) {
        // Copies the given list, so later edits to the caller's list do not reach the cache, and
        // reads can iterate while another thread replaces it; a null argument throws
        // NullPointerException.
        this.mCostCodes = new CopyOnWriteArrayList<>(costCodes);
    }

    public void setProjects(Project[] projects) {
        this.projects = projects;
    }

    public void setSubscription(Subscription mSubscription) {
        this.mSubscription = mSubscription;
    }

    public void setTimeSheets(TimeSheet[] timeSheets) {
        this.timeSheets = timeSheets;
    }

}
