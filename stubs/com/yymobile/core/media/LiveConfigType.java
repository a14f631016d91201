// Stand-in for the app's live-room scene type.
package com.yymobile.core.media;

public enum LiveConfigType {
    Normal,
    CrossLianMai
}
