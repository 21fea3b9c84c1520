/*
 * Bundles publish state for one item: title, url and cover strings, an int status and a done flag.
 * All five are public and set independently, so a receiver cannot tell an unset string from one
 * set to null.
 */
package app.event;

public class PublishStateEvent {
    public String title;
    public String url;
    public String cover;
    public int status;
    public boolean done;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }

    public int getStatus() {
        return status;
    }

    public boolean isDone() {
        return done;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
