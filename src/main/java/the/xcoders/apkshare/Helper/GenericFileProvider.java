package the.xcoders.apkshare.Helper;

import androidx.core.content.FileProvider;

/**
 * Empty subclass; FileUtils.shareFiles calls its static getUriForFile(...) to build share URIs.
 */
public class GenericFileProvider extends FileProvider {
}
