// Stand-in for the Umeng share SDK (com.umeng.socialize), written from the app's calls: share
// platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
