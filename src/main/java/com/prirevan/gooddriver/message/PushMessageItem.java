/*
 * PushMessage subtype that adds nothing; parseByType never creates it.
 */
package com.prirevan.gooddriver.message;

public class PushMessageItem extends PushMessage
{
}
