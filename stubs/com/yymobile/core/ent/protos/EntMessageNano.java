// Stand-in for the app's ent-protocol message base: a protobuf-nano message.
package com.yymobile.core.ent.protos;

import com.google.protobuf.nano.MessageNano;

public abstract class EntMessageNano extends MessageNano {
}
