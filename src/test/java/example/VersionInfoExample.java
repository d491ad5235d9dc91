package example;

import com.fasterxml.jackson.databind.ObjectMapper;

import oracle.pgx.common.VersionInfo;

/**
 * A caller: prints the version info of this build for a server flavour, its JSON, and a copy read
 * back from that JSON with the display fields given as key=value arguments.
 */
public class VersionInfoExample
{
  public static void main(String[] args) throws Exception {
    VersionInfo info = VersionInfo.getInstance(args[0]);
    System.out.println(info);

    ObjectMapper mapper = new ObjectMapper();
    String json = mapper.writeValueAsString(info);
    System.out.println(json);

    VersionInfo copy = mapper.readValue(json, VersionInfo.class);
    for (int i = 1; i < args.length; i++) {
      String[] pair = args[i].split("=", 2);
      copy.getDisplayFields().put(pair[0], pair[1]);
    }
    System.out.println(copy);
  }
}
