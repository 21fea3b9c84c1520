package common.build.config;

/**
 * Build switches read at run time.
 */
public class BuildFlags {
    /**
     * Adds the HTTP body logging interceptor when the Retrofit client is built.
     */
    public static boolean logEnabled = false;
}
