// Stand-in for cicada's ProperLogger (over java.lang.System.Logger).
package nl.enjarai.cicada.api.util;

public class ProperLogger {
    private final System.Logger logger;

    private ProperLogger(String name) {
        this.logger = System.getLogger(name);
    }

    public static ProperLogger getLogger(String name) {
        return new ProperLogger(name);
    }

    public void info(String message) {
        this.logger.log(System.Logger.Level.INFO, message);
    }
}
