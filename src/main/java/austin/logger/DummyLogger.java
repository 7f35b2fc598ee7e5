package austin.logger;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

/**
 * A logger that writes nothing; scripts get it when they log without naming a logger.
 */
public class DummyLogger extends Logger {

    public DummyLogger(String name) {
        super(name);
        repository = LogManager.getLoggerRepository();
        setLevel(Level.OFF);
        setAdditivity(false);
    }
}
