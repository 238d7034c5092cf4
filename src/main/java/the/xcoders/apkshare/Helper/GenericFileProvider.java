package the.xcoders.apkshare.Helper;

/**
 * Empty subclass; FileUtils.shareFiles calls its static a(...) to build share URIs.
 */
public class GenericFileProvider extends b.g.a.b_2 {
}
