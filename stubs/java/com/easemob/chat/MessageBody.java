// Stand-in for the Easemob chat SDK: the content of a message.
package com.easemob.chat;

public abstract class MessageBody {
}
