/*
 * Captures console log lines while a command runs. The constructor starts this Log4j appender and
 * attaches it to the root logger. append records each event's formatted message only between
 * startLogging and stopLogging, and callers read getData and then clearData. The list is
 * copy-on-write and the flag volatile because Log4j calls append from whichever thread logs.
 */
package icu.azim.tgconsole.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;

public class MessageLogger extends AbstractAppender {
    private final List<String> data = new CopyOnWriteArrayList<>();
    private volatile boolean logging;

    public MessageLogger() {
        super("TGConsole", null, null, true, null);
        start();
        ((Logger) LogManager.getRootLogger()).addAppender(this);
    }

    public void append(LogEvent event) {
        if (logging)
            data.add(event.getMessage().getFormattedMessage());
    }

    public void startLogging() {
        logging = true;
    }

    public void stopLogging() {
        logging = false;
    }

    public List<String> getData() {
        return data;
    }

    public void clearData() {
        data.clear();
    }
}
