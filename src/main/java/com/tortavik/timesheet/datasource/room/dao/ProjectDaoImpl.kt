/*
 * Wraps the Room-generated ProjectDao from TimeSheetDataBase so callers can use the interface;
 * reads and deletes forward unchanged, while both single-project writes are routed through the
 * batch insert.
 */
package com.tortavik.timesheet.datasource.room.dao

import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import com.tortavik.timesheet.datasource.room.model.ProjectRoom
import com.tortavik.timesheet.datasource.room.model.ProjectRoomWithTimeSheets

class ProjectDaoImpl(private val database: TimeSheetDataBase) : ProjectDao {
    override fun getAllProjectsWithTimeSheets(): Array<ProjectRoomWithTimeSheets> {
        return database.projectDao().getAllProjectsWithTimeSheets()
    }

    override fun deleteProject(projectRoom: ProjectRoom) {
        database.projectDao().deleteProject(projectRoom)
    }

    override fun getAllProjects(): Array<ProjectRoom> {
        return database.projectDao().getAllProjects()
    }

    override fun getProjectWithId(projectId: Long): Array<ProjectRoom> {
        return database.projectDao().getProjectWithId(projectId)
    }

    /**
     * Uses the vararg batch insert with one element; it has the same REPLACE rule, so the stored
     * row matches a direct insertProject.
     */
    override fun insertProject(projectRoom: ProjectRoom) {
        database.projectDao().insertProjects(projectRoom)
    }

    override fun insertProjects(vararg projectRooms: ProjectRoom) {
        database.projectDao().insertProjects(*projectRooms)
    }

    /**
     * Writes through the REPLACE insert, not the update query, so a project with no stored row is
     * added instead of skipped, and an existing row is deleted and reinserted.
     */
    override fun updateProject(projectRoom: ProjectRoom) {
        database.projectDao().insertProjects(projectRoom)
    }
}
