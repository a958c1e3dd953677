package com.tortavik.timesheet.datasource.room.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import com.tortavik.timesheet.datasource.room.model.ProjectRoom
import com.tortavik.timesheet.datasource.room.model.ProjectRoomWithTimeSheets

/**
 * Data access for stored projects.
 */
@Dao
interface ProjectDao {

    /**
     * Load all projects.
     *
     * @return all projects.
     */
    @Query("SELECT * FROM projects")
    fun getAllProjects(): Array<ProjectRoom>

    /**
     * Load project with Id.
     *
     * @return the project with this id.
     */
    @Query("SELECT * FROM projects WHERE id = :projectId limit 1")
    fun getProjectWithId(projectId: Long): Array<ProjectRoom>

    /**
     * Insert a project in the database. If the project already exists, replace it.
     *
     * @param projectRoom the project to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProject(projectRoom: ProjectRoom)

    /**
     * Insert Array of projects in the database. If the project already exists, replace it.
     *
     * @param projectRooms the projects to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProjects(vararg projectRooms: ProjectRoom)

    /**
     * Update a project.
     *
     * @param projectRoom project to be updated.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateProject(projectRoom: ProjectRoom)

    /**
     * Delete a project.
     *
     * @param projectRoom the project to be deleted.
     */
    @Delete
    fun deleteProject(projectRoom: ProjectRoom)

    /**
     * Selects the same rows as getAllProjects, so an empty projects table gives an empty array.
     * Anything else attached to each ProjectRoomWithTimeSheets comes from that type, not from this
     * query.
     */
    @Query("SELECT * FROM projects")
    fun getAllProjectsWithTimeSheets(): Array<ProjectRoomWithTimeSheets>
}
