// Stand-in for the app's "joined a channel" event, posted on RxBus.
package com.yy.mobile.plugin.main.events;

public class IChannelLinkClient_onJoinChannelSuccess_EventArgs {
}
