package austin.logger;

import austin.util.Const;

import java.io.File;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.spi.LoggerFactory;

import sollaro.util.SvcUtils;

/**
 * The product's logger: a log4j 1.2 Logger, so code may use it as a Category. getLogger hands out
 * instances of this class; configureSystem sets up logging for a service from the settings in etc.
 */
public class Logger extends org.apache.log4j.Logger {

    public static final String LOG_CONFIG_FILE = "log4j.properties";
    public static final String LOG_DIR_PROPERTY = "austin.log.dir";

    private static final LoggerFactory m_factory = new LoggerFactory() {
        public org.apache.log4j.Logger makeNewLoggerInstance(String name) {
            return new Logger(name);
        }
    };

    static {
        // Until a service configures logging, warnings and errors go to standard error.
        if (!LogManager.getRootLogger().getAllAppenders().hasMoreElements()) {
            ConsoleAppender console = new ConsoleAppender(new PatternLayout("%d %-5p [%c] %m%n"), ConsoleAppender.SYSTEM_ERR);
            LogManager.getRootLogger().addAppender(console);
            LogManager.getRootLogger().setLevel(Level.WARN);
        }
    }

    protected Logger(String name) {
        super(name);
    }

    public static Logger getLogger(String name) {
        return (Logger) org.apache.log4j.Logger.getLogger(name, m_factory);
    }

    /**
     * Configures logging for the current service from $TRIGO_ETC_DIR/<svc>|default/log4j.properties,
     * where ${austin.log.dir} is TOP/logs and ${svc_name} the service's short name.
     */
    public static void configureSystem() {
        // sets the svc_name property ("default" when missing) that the file names use
        SvcUtils.getCurrentSvcShortName();
        String logDir = Const.TOP + "/logs";
        new File(logDir).mkdirs();
        System.setProperty(LOG_DIR_PROPERTY, logDir);
        String config = SvcUtils.findFileInEtc(LOG_CONFIG_FILE);
        LogManager.resetConfiguration();
        PropertyConfigurator.configure(config);
    }
}
