/*
 * Robolectric tests of the history filter. They check that the filter menu item appears for an
 * admin and a foreman but not for a plain project member. They also check that choosing a project
 * and a team member narrows the list. The filter screen's result is handed back to the main screen
 * by hand, using the intent that started it.
 */
package com.tortavik.timesheet.sheets;

import android.content.Intent;

import com.tortavik.timesheet.R;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.screens.filterfragment.FilterActivity;
import com.tortavik.timesheet.screens.filterfragment.FilterFragment;
import com.tortavik.timesheet.screens.filterfragment.ProjectsActionsFragment;
import com.tortavik.timesheet.screens.filterfragment.TeamMemberActionsFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FilterTest extends SheetsTest {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3_600_000L;

    private boolean filterOffered() {
        // The options menu is null until the activity has created it, so both checks are needed.
        return shadowOf(main).getOptionsMenu() != null && shadowOf(main).getOptionsMenu().findItem(R.id.menu_filter) != null;
    }

    @Test
    public void anAdminFiltersTheHistoryByProjectAndTeamMember() {
        Backend.Seed admin = newUser();
        long p0 = admin.projectIds.get(0);
        // Sam Rivera joins the admin's first project. The false passed to addProjectMember keeps
        // him a plain member.
        long member = backend.addTeamMember(admin.userId, "member-" + admin.email, "secret1", "Sam", "Rivera", false);
        backend.addProjectMember(p0, member, false);
        // Three one-hour sheets, back to back: two by the admin in different projects and one by
        // Sam in p0.
        long start = System.currentTimeMillis() - 30 * HOUR;
        backend.addTimeSheet(admin.userId, p0, at(start), at(start + HOUR), "admin in p0");
        backend.addTimeSheet(admin.userId, admin.projectIds.get(1), at(start + HOUR), at(start + 2 * HOUR), "admin in p1");
        backend.addTimeSheet(member, p0, at(start + 2 * HOUR), at(start + 3 * HOUR), "member in p0");
        openTimeSheetsTab(admin);
        // The row count before filtering, with at least four rows loaded.
        int rows = list(0, 4).getAdapter().getItemCount();

        assertTrue(filterOffered());
        shadowOf(main).clickMenuItem(R.id.menu_filter);
        // The intent that starts the filter screen is kept, because main must receive the result
        // against that same request.
        Intent request = shadowOf(app()).peekNextStartedActivity();
        ActivityController<FilterActivity> filter = launchNext(FilterActivity.class);
        FilterFragment form = (FilterFragment) filter.get().getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        filter.get().findViewById(R.id.rl_project).performClick();
        // Picks "Harbor View Tower", which is the name the history shows for the first project
        // (see HistoryTest).
        pick(form, ProjectsActionsFragment.class, "Harbor View Tower");
        filter.get().findViewById(R.id.rl_team).performClick();
        pick(form, TeamMemberActionsFragment.class, "Sam Rivera");
        shadowOf(filter.get()).clickMenuItem(R.id.menu_save);
        assertTrue(filter.get().isFinishing());

        // Robolectric does not return results by itself, so the filter screen's result code and
        // intent are passed to main here.
        shadowOf(main).receiveResult(request, shadowOf(filter.get()).getResultCode(), shadowOf(filter.get()).getResultIntent());
        // Only "member in p0" matches both filters, leaving two rows: its header and the sheet.
        waitFor("the filtered list", () -> list(0, 0).getAdapter().getItemCount() == 2);
        // Confirms that the list was longer before, so the filter did remove rows.
        assertTrue(rows > 2);
    }

    @Test
    public void theFilterIsOfferedToAForemanButNotToAPlainMember() {
        Backend.Seed admin = newUser();
        long foreman = backend.addTeamMember(admin.userId, "foreman-" + admin.email, "secret1", "Kai", "Lee", false);
        // The true passed to addProjectMember is what makes Kai a foreman, in contrast with the
        // false used for a plain member below.
        backend.addProjectMember(admin.projectIds.get(0), foreman, true);
        // Signs in by email, the path SheetsTest offers for members added with addTeamMember.
        openTimeSheetsTab("foreman-" + admin.email);
        assertTrue(filterOffered());
    }

    @Test
    public void theFilterIsHiddenFromAPlainMember() {
        Backend.Seed admin = newUser();
        long plain = backend.addTeamMember(admin.userId, "plain-" + admin.email, "secret1", "Jo", "Park", false);
        backend.addProjectMember(admin.projectIds.get(0), plain, false);
        openTimeSheetsTab("plain-" + admin.email);
        assertTrue(!filterOffered());
    }
}
