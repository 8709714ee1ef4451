/*
 * Holds a fixed log4j setup that sends the root logger at info level to a console appender named
 * stdout and a rolling file appender named R. The R file path is left out here;
 * LogConfigurator.init adds it before configuring log4j.
 */
package com.welvevia.util.logging;

import java.util.Properties;

/**
 * Stores the log4j properties.
 *
 *
 */
public class LogProperties extends Properties
{

    /**
     * Default constructor
     */
    public LogProperties()
    {
        super();
        // we set the options in here
        setProperty("log4j.rootLogger", "info, stdout, R");
        setProperty("log4j.appender.stdout.Threshold", "info");
        setProperty("log4j.appender.stdout", "org.apache.log4j.ConsoleAppender");
        setProperty("log4j.appender.stdout.layout", "org.apache.log4j.PatternLayout");
        setProperty("log4j.appender.stdout.layout.ConversionPattern", "%5p [%t] (%F:%L) - %m%n");

        setProperty("log4j.appender.R", "org.apache.log4j.RollingFileAppender");
        setProperty("log4j.appender.R.Threshold", "info");
        // With 1000KB per file and 30 backups, the log keeps at most 31 files, about 31,000KB in
        // all.
        setProperty("log4j.appender.R.MaxFileSize", "1000KB");
        setProperty("log4j.appender.R.MaxBackupIndex", "30");
        setProperty("log4j.appender.R.layout", "org.apache.log4j.PatternLayout");
        setProperty("log4j.appender.R.layout.ConversionPattern", "%d{dd/MM/yyyy HH:mm:ss} %p %t %c - %m%n");
    }
}
