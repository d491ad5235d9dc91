/*
 * Constant build and release strings that VersionInfo.getInstance copies into each VersionInfo it
 * creates.
 */
package oracle.pgx.config;

public final class VersionConfig
{
  public static final String COMMIT_HASH = "4f15f5703dcb83f21717ef598e5a2040731a4164";
  public static final String BUILD_DATE = "2024-06-05T03:26:13.657375-07:00";
  public static final String RELEASE_VERSION = "24.3.0";

  /**
   * Fills VersionInfo.apiVersion, which is serialized as JSON "version", separate from
   * RELEASE_VERSION.
   */
  public static final String API_VERSION = "3.24.0";
}
