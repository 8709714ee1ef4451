/*
 * Finds classes by joining a package prefix, a version and a suffix into a name, creates each
 * through its public no-argument constructor, and calls one method by name through reflection.
 * handleLoad and handleSave use the version as given with the fixed suffix IOOperator, and call
 * load(IniFile) or save(). upgrade turns dotted versions into V-prefixed names and calls
 * upgrade(IniFile) repeatedly. A failure in the lookup or in the called method reaches the caller
 * as one of the declared exceptions.
 */
package com.welvevia.util.inifile;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;

public class IniFileHandler
{
    private static final Logger logger = Logger.getLogger(IniFileHandler.class);

    /**
     * Added to the front of every class name with nothing in between, so it must end with the dot
     * or name prefix those class names need.
     */
    private String packageName;
    private static final String CLASS_NAME_SUFFIX = "IOOperator";
    private static final String LOAD_METHOD_NAME = "load";
    private static final String SAVE_METHOD_NAME = "save";
    private static final String UPGRADE_METHOD_NAME = "upgrade";


    public IniFileHandler(String packageName)
    {
        this.packageName = packageName;
    }
    
    /**
     * Runs upgrades, one version step at a time, while the stored version differs from
     * targetVersion; each class is picked by the file's version at that step, not the target.
     */
    public boolean upgrade(IniFile inifile, String classNameSuffix, String targetVersion, String heading, String versionItem)
        throws IllegalAccessException, IllegalArgumentException, InvocationTargetException,
               ClassNotFoundException, NoSuchMethodException, SecurityException, InstantiationException,
               IniFileException, IniFileItemException, IniFileHeadingException
    {
        boolean upgraded = false;
        String fileVersion = inifile.getValue(heading, versionItem);
        // Each upgrade class must write a new value into versionItem; if it leaves the value
        // unchanged, this loop never ends. When the versions already match, no upgrade runs and
        // false is returned.
        while (!fileVersion.equals(targetVersion))
        {
            performUpgrade(inifile, classNameSuffix, fileVersion);
            upgraded = true;
            fileVersion = inifile.getValue(heading, versionItem);
        }
        return upgraded;
    }
    
    private void performUpgrade(IniFile inifile, String classNameSuffix, String fileVersion)
        throws IllegalAccessException, IllegalArgumentException, InvocationTargetException,
               ClassNotFoundException, NoSuchMethodException, SecurityException, InstantiationException,
               IniFileException, IniFileItemException, IniFileHeadingException
    {
        String stippedString = getStrippedVersion(fileVersion);

        // Example: prefix com.x., version 1.2 and suffix Upgrader give com.x.V12Upgrader.
        String converterClassName = packageName + stippedString + classNameSuffix;
        logger.warn("upgrading from " + fileVersion + " using " + converterClassName);

        Class converterClass = Class.forName(converterClassName);

        //The method to be used 
        Class[] methodParam = {IniFile.class};
        Method meth = converterClass.getMethod(UPGRADE_METHOD_NAME, methodParam);

        //Creating a new instance of the class     
        Class[] constParam = new Class[0];
        Constructor ct = converterClass.getConstructor(constParam);

        Object[] arglist = new Object[0];        
        Object retobj = ct.newInstance(arglist);


        Object[] methodArgList = {inifile};
        // The object returned by upgrade is discarded, so only changes made to inifile count. An
        // exception thrown inside arrives wrapped in InvocationTargetException.
        meth.invoke(retobj, methodArgList);
    }

    /**
     * Removes the dots and adds V in front. For 1.2.3 the loop gathers 1, then 12, and the 3 after
     * the last dot is appended, giving V123; a version with no dot, such as 4, gives V4.
     */
    private static String getStrippedVersion(String fileVersion)
    {
        int dotIndex = fileVersion.indexOf(".");
        String strippedString = "";

        while (dotIndex != -1)
        {
            strippedString = strippedString + fileVersion.substring(0, dotIndex);

            fileVersion = fileVersion.substring(dotIndex + 1);

            dotIndex = fileVersion.indexOf(".");
        }

        strippedString = "V" + strippedString + fileVersion;
        return strippedString;
    }

    public void handleLoad(IniFile ini, String version)
        throws IllegalAccessException, IllegalArgumentException, InvocationTargetException,
        ClassNotFoundException, NoSuchMethodException, SecurityException, InstantiationException,
        IniFileException, IniFileItemException, IniFileHeadingException
    {
        // Unlike the upgrade path, the version is used as given, with no V prefix and no dots
        // removed.
        String converterClassName = packageName + version + CLASS_NAME_SUFFIX;

        Class converterClass = Class.forName(converterClassName);


        //The method to be used 
        Class[] methodParam = {IniFile.class};
        Method meth = converterClass.getMethod(LOAD_METHOD_NAME, methodParam);


        Class[] constParam = new Class[0];
        Constructor ct = converterClass.getConstructor(constParam);

        Object[] arglist = new Object[0];
        Object retobj = ct.newInstance(arglist);

        Object[] methodArgList = {ini};
        meth.invoke(retobj, methodArgList);
    }


    public IniFile handleSave(String version)
        throws IllegalAccessException, IllegalArgumentException, InvocationTargetException,
        ClassNotFoundException, NoSuchMethodException, SecurityException, InstantiationException,
        IniFileException, IniFileItemException, IniFileHeadingException
    {
        Object retval = null;

        String converterClassName = packageName + version + CLASS_NAME_SUFFIX;

        Class converterClass = Class.forName(converterClassName);

        //The method to be used 
        Class[] methodParam = new Class[0];
        Method meth = converterClass.getMethod(SAVE_METHOD_NAME, methodParam);

        Class[] constParam = new Class[0];
        Constructor ct = converterClass.getConstructor(constParam);

        Object[] arglist = new Object[0];
        Object retobj = ct.newInstance(arglist);

        Object[] methodArgList = new Object[0];
        retval = meth.invoke(retobj, methodArgList);

        // save must return an IniFile or null; any other result makes this cast throw
        // ClassCastException.
        return (IniFile) retval;
    }
}
