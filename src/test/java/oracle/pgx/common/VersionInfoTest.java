/*
 * Checks how VersionInfo is built from this build's constants or from a server's values, how its
 * text form works, and how Jackson maps it to and from JSON. The text form is the field list
 * unless display fields are set, which replace it in put order.
 */
package oracle.pgx.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import oracle.pgx.config.VersionConfig;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class VersionInfoTest
{
  /**
   * The reply has no pgqlVersion or displayFields, yet REPLY_TEXT shows pgqlVersion still reads
   * back as 2.0.
   */
  private static final String REPLY =
      "{\"release_version\":\"23.4.1\",\"version\":\"3.23.0\",\"server_type\":\"sm\",\"built\":\"2023-11-30\",\"commit\":\"fedcba\"}";
  private static final String REPLY_TEXT =
      "VersionInfo[releaseVersion=23.4.1,apiVersion=3.23.0,pgqlVersion=2.0,serverType=sm,build=2023-11-30,commit=fedcba]";

  private final ObjectMapper mapper = new ObjectMapper();

  /**
   * Lists server type before build, unlike the constructor's argument order, so one equals call
   * compares every value.
   */
  private static List<String> values(VersionInfo info) {
    return List.of(info.getReleaseVersion(), info.getApiVersion(), info.getServerType(), info.getBuild(),
        info.getCommit(), info.getPgqlVersion());
  }

  @Test
  void getInstanceReportsThisBuild() {
    assertEquals(List.of(VersionConfig.RELEASE_VERSION, VersionConfig.API_VERSION, "distributed",
        VersionConfig.BUILD_DATE, VersionConfig.COMMIT_HASH, "2.0"), values(VersionInfo.getInstance("distributed")));
  }

  @Test
  void constructorTakesAnyServersValues() {
    // The constructor takes the build before the server type, so the third argument "2023-11-30"
    // comes back from getBuild.
    assertEquals(List.of("23.4.1", "3.23.0", "sm", "2023-11-30", "fedcba", "2.0"),
        values(new VersionInfo("23.4.1", "3.23.0", "2023-11-30", "sm", "fedcba")));
  }

  @Test
  void displayFieldsReplaceTextFormInOrderPut() {
    VersionInfo info = new VersionInfo("23.4.1", "3.23.0", "2023-11-30", "sm", "fedcba");
    assertEquals(REPLY_TEXT, info.toString());
    // Once any display field is put, toString shows only those entries, in put order rather than
    // sorted, until the map is cleared.
    info.getDisplayFields().put("Server", "distributed 25.1.0");
    info.getDisplayFields().put("API", "3.25.0");
    info.getDisplayFields().put("Commit", "abc123");
    assertEquals("VersionInfo[Server=distributed 25.1.0,API=3.25.0,Commit=abc123]", info.toString());
    info.getDisplayFields().clear();
    assertEquals(REPLY_TEXT, info.toString());
  }

  @Test
  void writesJsonUnderItsNames() {
    JsonNode json = mapper.valueToTree(new VersionInfo("23.4.1", "3.23.0", "2023-11-30", "sm", "fedcba"));
    // pgqlVersion and displayFields keep their plain names while the other values use snake-case
    // keys, and an empty map is still written.
    assertEquals(mapper.createObjectNode().put("release_version", "23.4.1").put("version", "3.23.0")
        .put("server_type", "sm").put("built", "2023-11-30").put("commit", "fedcba").put("pgqlVersion", "2.0")
        .set("displayFields", mapper.createObjectNode()), json);
  }

  @Test
  void readsServerReplyAndTakesDisplayFields() throws Exception {
    VersionInfo info = mapper.readValue(REPLY, VersionInfo.class);
    assertEquals(REPLY_TEXT, info.toString());
    info.getDisplayFields().put("Release", "23.4.1");
    assertEquals("VersionInfo[Release=23.4.1]", info.toString());
  }

  @Test
  void nullDisplayFieldsFromJsonGiveDefaultTextForm() throws Exception {
    // Adds an explicit null displayFields before the closing brace; the text form must fall back
    // as it does for an empty map.
    String json = REPLY.replace("}", ",\"displayFields\":null}");
    assertEquals(REPLY_TEXT, mapper.readValue(json, VersionInfo.class).toString());
  }

  @Test
  void ownJsonReadsBack() throws Exception {
    VersionInfo info = VersionInfo.getInstance("sm");
    // Keys go in out of alphabetical order, so the last check proves the round trip keeps
    // insertion order.
    info.getDisplayFields().put("b", "2");
    info.getDisplayFields().put("a", "1");
    VersionInfo back = mapper.readValue(mapper.writeValueAsString(info), VersionInfo.class);
    assertEquals(values(info), values(back));
    assertEquals(List.of(Map.entry("b", "2"), Map.entry("a", "1")), List.copyOf(back.getDisplayFields().entrySet()));
  }
}
