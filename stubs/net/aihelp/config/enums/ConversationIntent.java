// Stand-in for the AIHelp customer-support SDK (net.aihelp.config.enums.ConversationIntent).
package net.aihelp.config.enums;

public enum ConversationIntent {
    HUMAN_SUPPORT
}
