package jaldalix.common.host;

/**
 * One entry of ForceUpdateSettings' plugin list (Gson); its fields are read by nobody yet.
 */
public class PluginUpdateInfo {
}
