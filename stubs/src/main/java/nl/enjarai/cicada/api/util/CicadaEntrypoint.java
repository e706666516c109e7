// Stand-in for cicada's CicadaEntrypoint.
package nl.enjarai.cicada.api.util;

import nl.enjarai.cicada.api.conversation.ConversationManager;

public interface CicadaEntrypoint {
    void registerConversations(ConversationManager conversationManager);
}
