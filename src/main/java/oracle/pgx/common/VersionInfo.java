package oracle.pgx.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import oracle.pgx.config.VersionConfig;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Container class for version information of PGX.
 */
public class VersionInfo
{

  /**
   * Version of the PGX release.
   */
  @JsonProperty("release_version")
  private String releaseVersion;

  /**
   * Version of the PGX API.
   */
  @JsonProperty("version")
  private String apiVersion;

  /**
   * The type of server.
   */
  @JsonProperty("server_type")
  private String serverType;

  /**
   * The date this version of PGX was built.
   */
  @JsonProperty("built")
  private String build;

  /**
   * The commit id of the current build.
   */
  private String commit;

  /*
   * Additional display fields in key-value pairs.
   */
  private Map<String, String> displayFields;

  /**
   * This is the PGQL version.
   */
  private static final String PGQL_VERSION = "2.0";

  private VersionInfo() {
    // This constructor is used by jackson
    this.displayFields = new LinkedHashMap<>();
  }

  public VersionInfo(String releaseVersion, String apiVersion, String built, String serverType, String commit) {
    this.releaseVersion = releaseVersion;
    this.apiVersion = apiVersion;
    this.serverType = serverType;
    this.commit = commit;
    // The "built" argument is stored as build and serialized under "built".
    this.build = built;
    this.displayFields = new LinkedHashMap<>();
  }

  /**
   * @return the full version of PGX
   */
  public String getReleaseVersion() {
    return releaseVersion;
  }

  private void setReleaseVersion(String releaseVersion) {
    this.releaseVersion = releaseVersion;
  }

  /**
   * @return the API version of PGX
   */
  public String getApiVersion() {
    return apiVersion;
  }

  private void setApiVersion(String apiVersion) {
    this.apiVersion = apiVersion;
  }

  public String getServerType() {
    return serverType;
  }

  private void setServerType(String serverType) {
    this.serverType = serverType;
  }

  public String getBuild() {
    return build;
  }

  private void setBuild(String build) {
    this.build = build;
  }

  public String getCommit() {
    return commit;
  }

  private void setCommit(String commit) {
    this.commit = commit;
  }

  /**
   * @return the PGQL version of PGX
   */
  @JsonProperty(access = JsonProperty.Access.READ_ONLY)
  public String getPgqlVersion() {
    // Read from a constant rather than a field, so every instance reports the same PGQL version.
    return PGQL_VERSION;
  }

  /**
   * Returns the live map, not a copy. Entries added by callers change what toString prints.
   */
  public Map<String, String> getDisplayFields() {
    return displayFields;
  }

  @Override
  public String toString() {
    // A non-empty displayFields map replaces the default output entirely, so the version fields
    // are then omitted. Null counts as empty because a JSON reply may carry "displayFields": null.
    if (!(displayFields == null || displayFields.isEmpty())) {
      // Entries print in the order they were put.
      return this.getClass().getSimpleName() + displayFields.entrySet().stream()
          .map(entry -> entry.getKey() + "=" + entry.getValue())
          .collect(Collectors.joining(",", "[", "]"));
    }

    return this.getClass().getSimpleName() +
        "[" +
        "releaseVersion=" + releaseVersion +
        "," + "apiVersion=" + apiVersion +
        "," + "pgqlVersion=" + PGQL_VERSION +
        "," + "serverType=" + serverType +
        "," + "build=" + build +
        "," + "commit=" + commit +
        "]";
  }

  /**
   * serverFlavor becomes serverType. All other values come from VersionConfig.
   */
  public static VersionInfo getInstance(String serverFlavor) {
    return new VersionInfo(
        VersionConfig.RELEASE_VERSION,
        VersionConfig.API_VERSION,
        VersionConfig.BUILD_DATE,
        serverFlavor,
        VersionConfig.COMMIT_HASH
    );
  }
}
