/*
 * Robolectric tests that drive the projects screens end to end against the test backend: the
 * Projects tab's pages (active, upcoming, other), the new-project form and the project detail
 * screen. Each test seeds a user with newUser, signs in and opens MainActivity through openMain
 * from SignedIn. It then works the UI with clicks, typed text and picker rows, and checks the
 * result either on screen with shows or in the backend's stored projects. The static helpers
 * pickRow, pickPicture, typeInto and lastAlert have package access for other tests in the package.
 * Steps run the main looper through idle, settle or waitFor before reading views, so posted work
 * has run first.
 */
package com.tortavik.timesheet.projects;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.tortavik.timesheet.R;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository;
import com.tortavik.timesheet.screens.actionsheets.CustomerActionsFragment;
import com.tortavik.timesheet.screens.actionsheets.ProjectLeadsSelectActionsFragment;
import com.tortavik.timesheet.screens.actionsheets.TeamMemberSelectActionsFragment;
import com.tortavik.timesheet.screens.detailprojectfragment.DetailProjectActivity;
import com.tortavik.timesheet.screens.mainactivity.MainActivity;
import com.tortavik.timesheet.screens.newprojectfragment.NewProjectActivity;
import com.tortavik.timesheet.screens.projectfragment.ProjectPagesFragment;
import com.tortavik.timesheet.screens.projectfragment.ProjectsFragment;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProjectsTest extends SignedIn {

    /**
     * Selects the projects tab and calls settle(200) so the tab's fragment is in place before it
     * is read from fragment_container; the cast throws ClassCastException if another fragment sits
     * there.
     */
    private ProjectPagesFragment openProjectsTab(MainActivity main) {
        main.selectTab(R.id.navigation_projects);
        settle(200);
        return (ProjectPagesFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Returns the pager's child page whose "type" argument is the given ProjectType; == is enough
     * because enum constants are single instances. A page the pager has not created yet is not
     * among the child fragments, so the lookup throws AssertionError instead of returning null.
     */
    private static ProjectsFragment page(ProjectPagesFragment pages, ProjectsFragment.ProjectType type) {
        for (Fragment f : pages.getChildFragmentManager().getFragments()) {
            if (f instanceof ProjectsFragment && f.getArguments().getSerializable("type") == type) return (ProjectsFragment) f;
        }
        throw new AssertionError("no page " + type);
    }

    /**
     * Looks only at the toolbar's direct children, not deeper, and the first SearchView found
     * wins.
     */
    private static SearchView findSearchView(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof SearchView) return (SearchView) toolbar.getChildAt(i);
        }
        throw new AssertionError("no search field in the toolbar");
    }

    /**
     * Reads SwipeRefreshLayout's private mListener field by reflection, so the test can call the
     * same callback a pull gesture would, without simulating a drag. If the field is missing or
     * unreadable, the reflective exception is wrapped in an AssertionError.
     */
    private static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            return (SwipeRefreshLayout.OnRefreshListener) listener.get(layout);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Seeds two more projects and moves them by PUT, as the web site would, to draft and
     * completed. The seed's active projects, Harbor View Tower and Mission Street Renovation, must
     * then show on the active page, and the draft must not.
     */
    @Test
    public void projectsAreListedByStateAndSearchedByName() {
        Backend.Seed seed = newUser();
        user = seed;
        long draft = backend.addProject(seed.userId, "Dockside Lofts", seed.customerId, 37.80, -122.40, 100);
        long done = backend.addProject(seed.userId, "Old Mill Restoration", seed.customerId, 37.81, -122.41, 100);
        asUserOnWeb("PUT", "projects/" + draft + "/", "{\"status\":\"draft\"}");
        asUserOnWeb("PUT", "projects/" + done + "/", "{\"status\":\"completed\"}");
        MainActivity main = openMain(seed);
        ProjectPagesFragment pages = openProjectsTab(main);
        // The pager's items 0, 1 and 2 are the ACTIVE, UPCOMING and OTHER pages, as the
        // setCurrentItem calls at the end of this test check.
        ViewPager pager = main.findViewById(R.id.sublist_fragments_pager);

        waitFor("the active projects", () -> shows(page(pages, ProjectsFragment.ProjectType.ACTIVE).getView(), "Harbor View Tower")
                && shows(page(pages, ProjectsFragment.ProjectType.ACTIVE).getView(), "Mission Street Renovation"));
        // Checked only after the wait, so the draft is absent from an active list that has already
        // loaded, not from an empty one.
        assertFalse(shows(page(pages, ProjectsFragment.ProjectType.ACTIVE).getView(), "Dockside Lofts"));

        // A project added on the web comes in on a pull to refresh (Room is written after the answer, so the next pull shows it).
        backend.addProject(seed.userId, "Pier 70 Warehouse", seed.customerId, 37.76, -122.38, 100);
        // One listener is read and then reused for both pulls below.
        SwipeRefreshLayout.OnRefreshListener refresh = refreshListener(page(pages, ProjectsFragment.ProjectType.ACTIVE).getView().findViewById(R.id.lyt_swipe_to_refresh));
        refresh.onRefresh();
        // Polling the repository bean between the pulls separates the first pull's write into Room
        // from the second pull's list update.
        waitFor("the refreshed project in Room", () -> Arrays.stream(bean(ProjectRepository.class, "projectRepository").getProjectsDataBase())
                .anyMatch(p -> "Pier 70 Warehouse".equals(p.getName())));
        refresh.onRefresh();
        waitFor("the refreshed project listed", () -> shows(page(pages, ProjectsFragment.ProjectType.ACTIVE).getView(), "Pier 70 Warehouse"));

        SearchView search = findSearchView(main.findViewById(R.id.toolbar_custom));
        // Passing false to submit only changes the query text. The lower-case "harbor" must still
        // keep Harbor View Tower while Mission Street Renovation drops out.
        search.setQuery("harbor", false);
        waitFor("the search result", () -> !shows(page(pages, ProjectsFragment.ProjectType.ACTIVE).getView(), "Mission Street Renovation")
                && shows(page(pages, ProjectsFragment.ProjectType.ACTIVE).getView(), "Harbor View Tower"));

        // Item 1 is the UPCOMING page, where the draft project is expected; item 2 is the OTHER
        // page, where the completed one is expected.
        pager.setCurrentItem(1);
        waitFor("the upcoming (draft) project", () -> shows(page(pages, ProjectsFragment.ProjectType.UPCOMING).getView(), "Dockside Lofts"));
        pager.setCurrentItem(2);
        waitFor("the other (completed) project", () -> shows(page(pages, ProjectsFragment.ProjectType.OTHER).getView(), "Old Mill Restoration"));
    }

    /** The bottom sheet a screen's fragment shows (customer, team member or lead picker), and a click on its row. */
    static View pickRow(Fragment screen, Class<?> sheetType, int position) {
        // Runs pending main-thread work first, so the sheet that the caller's click opened has
        // been committed before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The tag is the sheet class's full name, and the lookup is in the screen fragment's child
        // manager. A sheet shown under another tag or by another fragment is not found, and the
        // assertion fails.
        DialogFragment sheet = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag(sheetType.getName());
        assertNotNull(sheetType.getSimpleName() + " shown", sheet);
        ListView list = sheet.getDialog().findViewById(R.id.list);
        // The adapter builds a fresh row for the position rather than using a laid-out child, so
        // this works whether or not the list has been measured. Rows that contain rl_item_team
        // take the click on that view; other rows go through the list's item click, with the
        // adapter's id for the position.
        View row = list.getAdapter().getView(position, null, list);
        View box = row.findViewById(R.id.rl_item_team);
        if (box != null) box.performClick();
        else list.performItemClick(row, position, list.getAdapter().getItemId(position));
        // Returns the built row so the caller can read what it shows after the click, as the lead
        // check does.
        return row;
    }

    /** The user allows storage access, taps the picture and picks a photo in the gallery app. */
    static void pickPicture(Activity screen, Fragment form, int pictureId) {
        // Both storage permissions are granted before the tap, so that the tap leads to the
        // started picker intent that the next line reads.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(pictureId).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals("image/*", pick.getType());
        try {
            // Writes a 16 by 16 RGB PNG to a temp file and returns its file Uri as the RESULT_OK
            // data for the same intent, so the screen receives a decodable image.
            File photo = File.createTempFile("gallery", ".png");
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", photo);
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sets the text directly, which runs the field's text watchers but sends no key events; the
     * cast fails if the id is not an EditText.
     */
    static void typeInto(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills every part of the new-project form, saves it, and checks each field on the project the
     * backend stored.
     */
    @Test
    public void newProjectIsCreatedOnTheServer() {
        Backend.Seed seed = newUser();
        // A second team member gives the team picker a second row, so picking rows 0 and 1 below
        // leaves the project with two users.
        backend.addTeamMember(seed.userId, "crew" + seed.userId + "@example.com", "secret1", "Sam", "Rivera", false);
        MainActivity main = openMain(seed);
        openProjectsTab(main);
        main.findViewById(R.id.add_project).performClick();
        ActivityController<NewProjectActivity> controller = launchNext(NewProjectActivity.class);
        NewProjectActivity screen = controller.get();
        Fragment form = screen.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        settle(300);

        typeInto(screen, R.id.txt_name, "Bayshore Clinic");
        typeInto(screen, R.id.txt_address, "200 Bayshore Blvd");
        typeInto(screen, R.id.txt_estimate, "125000");
        screen.findViewById(R.id.edit_end_time_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The date picker is found in the framework getFragmentManager, not the support one, under
        // the tag DateOutPickerDialog.
        DatePickerDialog estimate = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("DateOutPickerDialog");
        // Months are zero-based here, so (2031, 5, 30) is 30 June 2031, which is checked on the
        // server below as 2031-06-30.
        estimate.onDayOfMonthSelected(2031, 5, 30);
        // Selecting the day only moves the picker; the OK button commits the date to the form.
        estimate.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        screen.findViewById(R.id.edit_customer).performClick();
        pickRow(form, CustomerActionsFragment.class, 0);
        assertEquals("Acme Builders", ((TextView) screen.findViewById(R.id.txt_customer_name)).getText().toString());
        screen.findViewById(R.id.edit_team_member).performClick();
        settle(100);
        pickRow(form, TeamMemberSelectActionsFragment.class, 0);
        pickRow(form, TeamMemberSelectActionsFragment.class, 1);
        screen.findViewById(R.id.edit_project_leads).performClick();
        settle(100);
        // After the pick, row 0 of the lead picker must show Alex Morgan in a visible
        // txt_team_name.
        TextView lead = pickRow(form, ProjectLeadsSelectActionsFragment.class, 0).findViewById(R.id.txt_team_name);
        assertEquals(View.VISIBLE, lead.getVisibility());
        assertEquals("Alex Morgan", lead.getText().toString());
        pickPicture(screen, form, R.id.img_avatar);
        shadowOf(screen).clickMenuItem(R.id.menu_save);

        waitFor("the project on the server", () -> backend.projects().stream().anyMatch(p -> p.get("name").getAsString().equals("Bayshore Clinic")));
        JsonObject project = backend.projects().stream().filter(p -> p.get("name").getAsString().equals("Bayshore Clinic")).findFirst().get();
        assertEquals("200 Bayshore Blvd", project.get("address").getAsString());
        // substring(0, 10) keeps only the date part of the stored value, whatever time part may
        // follow it.
        assertEquals("2031-06-30", project.get("estimated_complete_date").getAsString().substring(0, 10));
        assertEquals("Acme Builders", project.getAsJsonObject("customer").get("name").getAsString());
        // Two users come from the two team picks, and one admin user from the single lead pick.
        assertEquals(2, project.getAsJsonArray("users").size());
        assertEquals(1, project.getAsJsonArray("admin_users").size());
        // The avatar is read from a fresh lookup after the screen has closed, not from the project
        // object fetched above.
        waitFor("the new project screen to close", screen::isFinishing);
        assertNotNull("the avatar on the server", backend.file(backend.projects().stream()
                .filter(p -> p.get("name").getAsString().equals("Bayshore Clinic")).findFirst().get().get("avatar").getAsString()));
    }

    /**
     * Same opening as the previous test, without keeping the activity controller.
     */
    private NewProjectActivity openNewProject(MainActivity main) {
        main.findViewById(R.id.add_project).performClick();
        NewProjectActivity screen = launchNext(NewProjectActivity.class).get();
        settle(300);
        return screen;
    }

    /**
     * Returns the message text of the most recently shown dialog after running pending work. It
     * reads android.R.id.message and does not check that the dialog is new, so an earlier dialog's
     * text is returned when no new one has appeared.
     */
    static String lastAlert() {
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /**
     * Saves with each required field still missing and checks the alert each time, then completes
     * the team and accepts the draft offer.
     */
    @Test
    public void newProjectNeedsNameCustomerTeamAndLeadsFromTheTeamAndWithoutAnEndIsADraft() {
        MainActivity main = openMain(newUser());
        ProjectPagesFragment pages = openProjectsTab(main);
        NewProjectActivity screen = openNewProject(main);
        Fragment form = screen.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // An empty form alerts about the name first. Each field added moves the alert on to the
        // next missing one: name, then customer, then team member.
        shadowOf(screen).clickMenuItem(R.id.menu_save);
        assertEquals(screen.getString(R.string.project_name_alert), lastAlert());
        typeInto(screen, R.id.txt_name, "Bayshore Clinic");
        shadowOf(screen).clickMenuItem(R.id.menu_save);
        assertEquals(screen.getString(R.string.customer_alert), lastAlert());
        screen.findViewById(R.id.edit_customer).performClick();
        pickRow(form, CustomerActionsFragment.class, 0);
        shadowOf(screen).clickMenuItem(R.id.menu_save);
        assertEquals(screen.getString(R.string.team_member_alert), lastAlert());
        // Opening the leads picker while no team member is picked gives the lead alert instead of
        // a sheet, since leads must come from the team.
        screen.findViewById(R.id.edit_project_leads).performClick();
        assertEquals(screen.getString(R.string.team_lead_alert), lastAlert());
        settle(200);
        // After all the refused saves, no POST to /projects has gone out, and the form is still
        // open.
        assertTrue(sent("POST", "/projects").isEmpty());
        assertFalse(screen.isFinishing());

        // Without an estimated end the app offers a draft, which the server keeps as one: it is listed under Upcoming.
        screen.findViewById(R.id.edit_team_member).performClick();
        settle(100);
        pickRow(form, TeamMemberSelectActionsFragment.class, 0);
        shadowOf(screen).clickMenuItem(R.id.menu_save);
        shadowOf(Looper.getMainLooper()).idle();
        // The draft offer is a MaterialDialog whose content is draft_project_content, and its
        // positive button accepts it.
        MaterialDialog draft = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.draft_project_content), draft.getContentView().getText().toString());
        draft.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the new project screen to close", screen::isFinishing);
        // Robolectric does not deliver activity results by itself. This hands main a
        // RESULT_CANCELED result with no data for the activity it started for result.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Runs main-thread work scheduled up to two seconds ahead before the repository is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the draft in Room", () -> Arrays.stream(bean(ProjectRepository.class, "projectRepository").getProjectsDataBase())
                .anyMatch(p -> "Bayshore Clinic".equals(p.getName())));
        ((ViewPager) main.findViewById(R.id.sublist_fragments_pager)).setCurrentItem(1);
        // The upcoming page is refreshed by hand so it reads the draft that is now stored.
        refreshListener(page(pages, ProjectsFragment.ProjectType.UPCOMING).getView().findViewById(R.id.lyt_swipe_to_refresh)).onRefresh();
        waitFor("the draft under Upcoming", () -> shows(page(pages, ProjectsFragment.ProjectType.UPCOMING).getView(), "Bayshore Clinic"));
    }

    /** Opens the project from the Projects tab's active list, as a tap on its row does. */
    private DetailProjectActivity openProject(MainActivity main, String name) {
        // Each call reopens the projects tab, so the list comes from the active page as currently
        // shown.
        ProjectPagesFragment pages = openProjectsTab(main);
        View list = page(pages, ProjectsFragment.ProjectType.ACTIVE).getView().findViewById(R.id.list);
        waitFor(name + " listed", () -> shows(list, name));
        // withText finds the matching TextView. The loop climbs its parents up to the view with id
        // layout_item_project, which is the row that gets the tap.
        View row = withText(list, name);
        while (row.getId() != R.id.layout_item_project) row = (View) row.getParent();
        row.performClick();
        DetailProjectActivity screen = launchNext(DetailProjectActivity.class).get();
        settle(300);
        return screen;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string, returning null
     * when none matches. Unlike shows, it ignores visibility.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The backend's stored project with that id; get() throws NoSuchElementException if it is
     * absent.
     */
    private JsonObject serverProject(long id) {
        return backend.projects().stream().filter(p -> p.get("id").getAsLong() == id).findFirst().get();
    }

    /**
     * Edits each field of an existing project on the detail screen, with no save action, and waits
     * after each edit for it to reach the server.
     */
    @Test
    public void projectIsViewedAndEdited() {
        Backend.Seed seed = newUser();
        backend.addTeamMember(seed.userId, "crew" + seed.userId + "@example.com", "secret1", "Sam", "Rivera", false);
        // The added customer gives the customer picker a second row, which is picked below and
        // expected to be Bayview Partners.
        backend.addCustomer(seed.userId, "Bayview Partners");
        long harbor = seed.projectIds.get(0);
        DetailProjectActivity screen = openProject(openMain(seed), "Harbor View Tower");
        Fragment detail = screen.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        assertEquals("Acme Builders", ((TextView) screen.findViewById(R.id.txt_customer_name)).getText().toString());
        // The project starts with one user shown, which the later team pick raises to two.
        waitFor("the team shown", () -> ((ViewGroup) screen.findViewById(R.id.lyt_users)).getChildCount() == 1);

        EditText name = screen.findViewById(R.id.txt_name);
        // A lone decimal point is what the estimate field takes first; leaving it keeps the estimate.
        EditText estimatedTotal = screen.findViewById(R.id.txt_estimate);
        estimatedTotal.requestFocus();
        estimatedTotal.setText(".");
        // The name is typed while its field has focus, and then focus moves to the address field;
        // the server is expected to get the new name after that move.
        name.requestFocus();
        name.setText("Harbor View Tower II");
        screen.findViewById(R.id.txt_address).requestFocus();
        waitFor("the new name on the server", () -> serverProject(harbor).get("name").getAsString().equals("Harbor View Tower II"));

        screen.findViewById(R.id.layout_notes).performClick();
        MaterialDialog notes = (MaterialDialog) ShadowDialog.getLatestDialog();
        notes.getInputEditText().setText("Crane on site from May");
        notes.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the notes on the server", () -> serverProject(harbor).get("description").getAsString().equals("Crane on site from May"));

        // As on the new-project form, month 5 is June, so the stored end date must start with
        // 2031-06-30.
        screen.findViewById(R.id.layout_date_out).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog estimate = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("DateOutPickerDialog");
        estimate.onDayOfMonthSelected(2031, 5, 30);
        estimate.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        waitFor("the estimated end on the server", () -> serverProject(harbor).get("estimated_complete_date").getAsString().startsWith("2031-06-30"));

        screen.findViewById(R.id.layout_customer).performClick();
        pickRow(detail, CustomerActionsFragment.class, 1);
        waitFor("the new customer on the server", () -> serverProject(harbor).getAsJsonObject("customer").get("name").getAsString().equals("Bayview Partners"));
        assertEquals("Bayview Partners", ((TextView) screen.findViewById(R.id.txt_customer_name)).getText().toString());

        screen.findViewById(R.id.layout_team_member).performClick();
        // Row 1 of the team picker is expected to be the crew member added above. The pick raises
        // users from one to two, and the lead pick below raises admin_users from one to two.
        pickRow(detail, TeamMemberSelectActionsFragment.class, 1);
        waitFor("the crew member on the project", () -> serverProject(harbor).getAsJsonArray("users").size() == 2);
        screen.findViewById(R.id.layout_project_leads).performClick();
        pickRow(detail, ProjectLeadsSelectActionsFragment.class, 1);
        waitFor("the crew member leading the project", () -> serverProject(harbor).getAsJsonArray("admin_users").size() == 2);

        // Keeps the current avatar value, so the wait below passes only once a new upload has
        // changed it.
        String avatar = serverProject(harbor).get("avatar").getAsString();
        pickPicture(screen, detail, R.id.avatar);
        waitFor("the new avatar on the server", () -> !serverProject(harbor).get("avatar").getAsString().equals(avatar));
    }

    /** A tap as the screen gets it: a view that is not clickable takes no click. */
    private static void tap(View view) {
        // Sends a DOWN and then an UP at (1, 1), 50 ms apart, so the click goes through the view's
        // touch handling and its clickable check. performClick would call the listener regardless.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A team member who is on the project but is not an admin sees the name as read-only, and none
     * of the editable areas opens a sheet, a dialog or the picture picker.
     */
    @Test
    public void nonAdminCannotEditTheProject() {
        Backend.Seed admin = newUser();
        String email = "worker" + admin.userId + "@example.com";
        long worker = backend.addTeamMember(admin.userId, email, "secret1", "Jo", "Park", false);
        backend.addProjectMember(admin.projectIds.get(0), worker, false);
        // Signs in by email as the worker, so the no-argument openMain follows; openMain(seed)
        // would sign in as the admin again.
        signIn(email);
        DetailProjectActivity screen = openProject(openMain(), "Harbor View Tower");
        Fragment detail = screen.getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        assertEquals(View.GONE, screen.findViewById(R.id.ly_project_name).getVisibility());
        assertTrue(shows(screen.findViewById(R.id.ly_project), "Harbor View Tower"));
        for (int id : new int[]{R.id.layout_customer, R.id.layout_team_member, R.id.layout_project_leads, R.id.layout_notes,
                R.id.layout_date_in, R.id.layout_date_out, R.id.avatar}) {
            tap(screen.findViewById(id));
        }
        // No DialogFragment has been added under the detail fragment, and no activity, such as the
        // photo picker, has been started.
        assertTrue(detail.getChildFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogFragment));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        settle(200);
        // settle gives any request time to go out before the check that this user sent no PUT to a
        // project.
        assertTrue(sent("PUT", "/projects/").isEmpty());
    }

    /**
     * The customer sheet's txt_clear view opens the new-customer dialog. The looper is idled
     * before the click so the sheet is committed, and after it so the dialog is shown.
     */
    private static MaterialDialog openNewCustomerDialog(Fragment screen) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag(CustomerActionsFragment.class.getName());
        sheet.getDialog().findViewById(R.id.txt_clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void customerIsCreatedFromThePickerAndSelected() {
        Backend.Seed seed = newUser();
        DetailProjectActivity screen = openProject(openMain(seed), "Harbor View Tower");
        Fragment detail = screen.getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        // The name is required: an empty one is refused on the spot.
        screen.findViewById(R.id.layout_customer).performClick();
        // The positive button on an empty name sets an error on edit_name, and no POST to
        // /contacts goes out.
        MaterialDialog dialog = openNewCustomerDialog(detail);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertNotNull(((EditText) dialog.findViewById(R.id.edit_name)).getError());
        settle(200);
        assertTrue(sent("POST", "/contacts").isEmpty());

        screen.findViewById(R.id.layout_customer).performClick();
        dialog = openNewCustomerDialog(detail);
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("Northgate Dental");
        ((EditText) dialog.findViewById(R.id.edit_email)).setText("office@northgate.example");
        // Saving with a name and an email creates the customer on the server and selects it for
        // the project; both are checked, along with the name shown on screen.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        waitFor("the new customer on the project", () -> "Northgate Dental".equals(
                serverProject(seed.projectIds.get(0)).getAsJsonObject("customer").get("name").getAsString()));
        assertEquals("Northgate Dental", ((TextView) screen.findViewById(R.id.txt_customer_name)).getText().toString());
        assertTrue(backend.customers().stream().anyMatch(c -> c.get("name").getAsString().equals("Northgate Dental")
                && c.get("email").getAsString().equals("office@northgate.example")));
    }
}
