/*
 * Carries an int progress and a long elapsedTime, both public and settable; the long type lets
 * elapsedTime hold values beyond the int range.
 */
package app.event;

public class ProgressTimeEvent {
    public int progress;
    public long elapsedTime;

    public int getProgress() {
        return progress;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }
}
