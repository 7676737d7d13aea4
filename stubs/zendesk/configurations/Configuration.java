// Stand-in for the Zendesk Support SDK (zendesk.*), a help-center service (see support/guide/HelpCenterActivity.java).
package zendesk.configurations;

public interface Configuration {
}
