package com.ss.android.socialbase.appdownloader.depend;

/**
 * Resumes, at app launch, the downloads a dead process left unfinished.
 */
public interface IAppDownloadLaunchResumeListener {
}
