/*
 * Provides department-build course and project data through one shared repository instance,
 * created lazily with a local and a remote data source. Each of the five data methods passes its
 * arguments and listener straight to the remote source, so results, failures and completion reach
 * the caller through that listener with no caching or conversion here.
 */
package cn.velmeria.hospital.school.data.repositories;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.entity.user.ProjectCourseTypeInfo;
import cn.velmeria.hospital.school.core.entity.user.ProjectDetailsInfo;
import cn.velmeria.hospital.school.core.entity.user.ProjectListInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.DepartmentBuildDataSource;
import cn.velmeria.hospital.school.data.local.DepartmentBuildLocalDataSource;
import cn.velmeria.hospital.school.data.remote.DepartmentBuildRemoteDataSource;

import java.util.List;

public class DepartmentBuildRepository implements DepartmentBuildDataSource {

    private static final String TAG = DepartmentBuildRepository.class.getSimpleName();
    /**
     * Volatile is what makes the double-checked locking in getInstance work, because another
     * thread must not see a reference to a partly constructed repository.
     */
    private static volatile DepartmentBuildRepository INSTANCE;
    private DepartmentBuildDataSource localDataSource;
    private DepartmentBuildDataSource remoteDataSource;

    private DepartmentBuildRepository(DepartmentBuildDataSource localDataSource, DepartmentBuildDataSource remoteDataSource) {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
    }

    /**
     * Returns the single instance of this class, creating it if necessary.
     *
     * @return the {@link DepartmentBuildRepository} instance
     */
    public static DepartmentBuildRepository getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each building a repository.
        if (INSTANCE == null) {
            synchronized (DepartmentBuildRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DepartmentBuildRepository(new DepartmentBuildLocalDataSource(), new DepartmentBuildRemoteDataSource());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Used to force {@link #getInstance()} to create a new instance
     * next time it's called.
     */
    public static void destroyInstance() {
        Logger.I(TAG + "destroyInstance");
        // Callers still holding the old reference keep using it; only later getInstance calls
        // build a new repository with fresh data sources.
        INSTANCE = null;
    }

    @Override
    public void cancelCourse(int doctor_id, String draft_time, OnResultCallback<Void> listener) {
        // The doctor id and draft time are forwarded unvalidated, the same pair that
        // reservationCourse takes, so any checking happens remotely.
        remoteDataSource.cancelCourse(doctor_id,draft_time,listener);
    }

    @Override
    public void getProjectCourseList(int project_id, OnResultCallback<List<ProjectCourseTypeInfo>> listener) {
        remoteDataSource.getProjectCourseList(project_id,listener);
    }

    @Override
    public void getProjectList(OnResultCallback<List<ProjectListInfo>> listener) {
        remoteDataSource.getProjectList(listener);
    }

    @Override
    public void reservationCourse(int doctor_id, String draft_time, OnResultCallback<Void> listener) {
        remoteDataSource.reservationCourse(doctor_id,draft_time,listener);
    }

    @Override
    public void getProjectDetails(int projectId, OnResultCallback<ProjectDetailsInfo> listener) {
        remoteDataSource.getProjectDetails(projectId,listener);
    }
}
