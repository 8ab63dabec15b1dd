/*
 * A single shared registry that builds one instance of each ad helper up front and hands them out
 * through getters, so callers share the same objects. The instance exists from class loading
 * onward. The context and the creative cache appear only after initialize, and the container
 * factory only after setContainerFactory; until then their getters return null.
 */
package com.baidu.mobads.resource;

import android.content.Context;

import com.baidu.mobads.AdConstants;
import com.baidu.mobads.error.AdErrorCode;
import com.baidu.mobads.interfaces.IXAdContainerFactory;
import com.baidu.mobads.interfaces.error.IXAdErrorCode;
import com.baidu.mobads.interfaces.utils.IBase64;
import com.baidu.mobads.interfaces.utils.IXAdActivityUtils;
import com.baidu.mobads.interfaces.utils.IXAdBitmapUtils;
import com.baidu.mobads.interfaces.utils.IXAdConstants;
import com.baidu.mobads.interfaces.utils.IXAdIOUtils;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.interfaces.utils.IXAdPackageUtils;
import com.baidu.mobads.interfaces.utils.IXAdSystemUtils;
import com.baidu.mobads.interfaces.utils.IXAdURIUitls;
import com.baidu.mobads.interfaces.utils.IXAdViewUtils;
import com.baidu.mobads.openad.download.AdDownloaderManager;
import com.baidu.mobads.openad.interfaces.download.IOAdDownloaderManager;

public class AdServiceLocator {
    private Base64Codec base64;
    private IXAdContainerFactory containerFactory;
    private Context context;
    private LocalCreativeCache cache;
    /**
     * Field initializers run before the constructor body, so this logger is already set when the
     * error-code helper is built from it.
     */
    private IXAdLogger logger = AdLogger.getInstance();
    /**
     * Built during static initialization, so getInstance needs no locking and every caller gets
     * this same object.
     */
    private static final AdServiceLocator instance = new AdServiceLocator();
    private AdResourceBitmaps sdkUtils;
    private IXAdBitmapUtils bitmapUtils;
    private IXAdURIUitls uriUtils;
    private IXAdViewUtils viewUtils;
    private DownloadHelper downloadHelper;
    private IXAdIOUtils ioUtils;
    private IXAdPackageUtils packageUtils;
    private IXAdSystemUtils systemUtils;
    private IXAdActivityUtils activityUtils;
    private IXAdConstants constants;
    private IXAdErrorCode errorCode;

    private AdServiceLocator() {
        this.base64 = new Base64Codec();
        this.sdkUtils = new AdResourceBitmaps();
        this.viewUtils = new ViewUtils();
        this.bitmapUtils = new BitmapCodec();
        this.uriUtils = new UriUtils();
        this.systemUtils = new SystemUtils();
        this.downloadHelper = new DownloadHelper();
        this.ioUtils = new IoUtils();
        this.packageUtils = new PackageUtils();
        this.activityUtils = new ActivityUtils();
        this.constants = new AdConstants();
        this.errorCode = new AdErrorCode(this.logger);
    }

    public static AdServiceLocator getInstance() {
        return instance;
    }

    /**
     * The first non-null context is kept and later ones are ignored, yet a fresh
     * LocalCreativeCache is built on every call, always from the kept context; a first call with
     * null leaves the context open for a later call to fill.
     */
    public void initialize(Context context) {
        if(this.context == null) {
            this.context = context;
        }

        this.cache = new LocalCreativeCache(this.context);
    }

    /**
     * Only the first non-null factory is kept; a null argument leaves the slot open for a later
     * call.
     */
    public void setContainerFactory(IXAdContainerFactory cf) {
        if(this.containerFactory == null) {
            this.containerFactory = cf;
        }

    }

    public LocalCreativeCache getCache() {
        return this.cache;
    }

    /**
     * Nothing is stored here; each call asks AdDownloaderManager for its instance for the given
     * context, which may differ from the stored one.
     */
    public IOAdDownloaderManager getDownloaderManager(Context context) {
        return AdDownloaderManager.getInstance(context);
    }

    public IXAdContainerFactory getContainerFactory() {
        return this.containerFactory;
    }

    public Context getContext() {
        return this.context;
    }

    public IBase64 getBase64() {
        return this.base64;
    }

    public IXAdLogger getLogger() {
        return this.logger;
    }

    public AdResourceBitmaps getSdkUtils() {
        return this.sdkUtils;
    }

    public IXAdBitmapUtils getBitmapUtils() {
        return this.bitmapUtils;
    }

    public IXAdURIUitls getUriUtils() {
        return this.uriUtils;
    }

    public IXAdViewUtils getViewUtils() {
        return this.viewUtils;
    }

    public IXAdIOUtils getIoUtils() {
        return this.ioUtils;
    }

    public IXAdPackageUtils getPackageUtils() {
        return this.packageUtils;
    }

    public DownloadHelper getDownloadHelper() {
        return this.downloadHelper;
    }

    public IXAdSystemUtils getSystemUtils() {
        return this.systemUtils;
    }

    public IXAdActivityUtils getActivityUtils() {
        return this.activityUtils;
    }

    public IXAdConstants getConstants() {
        return this.constants;
    }

    public IXAdErrorCode getErrorCode() {
        return this.errorCode;
    }
}
