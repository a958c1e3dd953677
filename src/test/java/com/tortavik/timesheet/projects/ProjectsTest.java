package com.tortavik.timesheet.projects;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.tortavik.timesheet.R;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.screens.mainactivity.MainActivity;
import com.tortavik.timesheet.screens.projectfragment.ProjectPagesFragment;
import com.tortavik.timesheet.screens.projectfragment.ProjectsFragment;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

public class ProjectsTest extends SignedIn {

    private ProjectPagesFragment openProjectsTab(MainActivity main) {
        main.selectTab(R.id.navigation_projects);
        settle(200);
        return (ProjectPagesFragment) main.getSupportFragmentManager().findFragmentByTag(ProjectPagesFragment.class.getSimpleName()) != null
                ? (ProjectPagesFragment) main.getSupportFragmentManager().findFragmentByTag(ProjectPagesFragment.class.getSimpleName())
                : (ProjectPagesFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static ProjectsFragment page(ProjectPagesFragment pages, ProjectsFragment.ProjectType type) {
        for (Fragment f : pages.getChildFragmentManager().getFragments()) {
            if (f instanceof ProjectsFragment && f.getArguments().getSerializable("type") == type) return (ProjectsFragment) f;
        }
        throw new AssertionError("no page " + type);
    }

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
        ViewPager pager = main.findViewById(R.id.sublist_fragments_pager);

        waitFor("the active projects", () -> shows(page(pages, ProjectsFragment.ProjectType.ACTIVE).getView(), "Harbor View Tower")
                && shows(page(pages, ProjectsFragment.ProjectType.ACTIVE).getView(), "Mission Street Renovation"));
        assertFalse(shows(page(pages, ProjectsFragment.ProjectType.ACTIVE).getView(), "Dockside Lofts"));

        pages.onSearch("harbor");
        waitFor("the search result", () -> !shows(page(pages, ProjectsFragment.ProjectType.ACTIVE).getView(), "Mission Street Renovation")
                && shows(page(pages, ProjectsFragment.ProjectType.ACTIVE).getView(), "Harbor View Tower"));

        pager.setCurrentItem(1);
        waitFor("the upcoming (draft) project", () -> shows(page(pages, ProjectsFragment.ProjectType.UPCOMING).getView(), "Dockside Lofts"));
        pager.setCurrentItem(2);
        waitFor("the other (completed) project", () -> shows(page(pages, ProjectsFragment.ProjectType.OTHER).getView(), "Old Mill Restoration"));
    }
}
