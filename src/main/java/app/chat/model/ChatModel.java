/*
 * Abstract, package-private JsonModel base shared by the chat entity classes; adds nothing.
 */
package app.chat.model;

import com.prirevan.gooddriver.json.JsonModel;

abstract class ChatModel extends JsonModel {}
