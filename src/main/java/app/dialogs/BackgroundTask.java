/*
 * Adapts a TermsStorage job to AsyncTask so that its load and save halves run on the right
 * threads.
 */
package app.dialogs;

import android.os.AsyncTask;

/**
 * Runs a job off the UI thread: load() in the background, then save(result) back on the UI thread.
 */
public final class BackgroundTask extends AsyncTask<Void, Void, String> {

    public final TermsStorage job;

    public BackgroundTask(TermsStorage job) {
        this.job = job;
    }

    @Override
    protected String doInBackground(Void... params) {
        // The string returned here goes unchanged to save, including null.
        return job.load();
    }

    @Override
    protected void onPostExecute(String result) {
        job.save(result);
    }
}
