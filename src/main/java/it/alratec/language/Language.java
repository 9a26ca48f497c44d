/*
 * Loads every localized text into one shared Properties table and answers lookups by key,
 * optionally prefixed with a language code. The single instance is built lazily by getInstance,
 * whose constructor creates the table and runs load. When the class comes from a jar, load reads
 * four fixed resources; otherwise it reads every file ending in .language that sits beside
 * default.language. A later file overwrites an earlier one's value for the same key. Lookups never
 * return null: a missing key yields a fixed fallback text or the key itself, depending on the
 * overload.
 */
package it.alratec.language;

import it.alratec.sport.SportType;
import it.alratec.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

public class Language {
        
    // Proprietà
    private static Properties properties = null;
    
    /**
     * Holds the stream being read so the finally block in load can close it when a read fails
     * partway.
     */
    private InputStream in = null;
     
    //uso il pattern Singleton
    private static volatile Language _instance = null;
     
    /**
     * Lock for the double-checked creation in getInstance; it is the class object itself.
     */
    static private final Object classLock = Language.class;
 
    /**
     * Costruttore privato. 
     */
    private Language() {
        // The static table is created here, and getInstance runs this constructor only once.
        properties = new Properties();
        
        load();
  
    }
    
    /**
     * Every failure, including a missing default.language, is logged rather than thrown, so the
     * constructor does not fail on it and keys read before the failure stay in the table.
     */
    private void load() {
        
        try {
            URI path = null;
            
            if (getClass().getResource("default.language") == null) {
                throw new Exception("Impossibile caricare: default.properties");
            } else {
                path = getClass().getResource("default.language").toURI();
            }
                
            // Inside a jar the folder cannot be listed as a File, so the names are fixed here;
            // their order decides which value wins for a repeated key.
            if (path.getScheme().equals("jar")) {
                for (String name : new String[] {"default.language", "it.language", "en.language", "es.language"}) {
                    in = getClass().getResourceAsStream(name);
                    properties.load(in);
                    in.close();
                }
            } else {

                File f = new File(path);

                FilenameFilter ff;

                ff = new FileFilterExt("language");
                
                // Only names ending in .language are listed from the folder holding
                // default.language.
                String[] list = f.getParentFile().list(ff);

                // Each listed name is opened as a resource relative to this class, so only files
                // also present on the classpath beside it load.
                for (int i=0; i< list.length; i++) {
                    in = getClass().getResourceAsStream(list[i]);
                    properties.load(in);
                    in.close();
                } 
            }
            
            

        } catch(FileNotFoundException e){  
            in=null;
            LogUtils.getLogger().error("Error: " + e.getMessage(), e);  
        } catch(IOException e){  
            LogUtils.getLogger().error("Error: " + e.getMessage(), e);  
        } catch (Exception e){
            LogUtils.getLogger().error("Error: " + e.getMessage(), e);
        }finally{  
            if(in!=null){  
                try {
                    in.close();
                } catch (IOException e) {
                    System.out.println("Error: " + e.getMessage());
                }  
                in=null;  
            }  
        } 
    }
    
    /**
     * Loads again without clearing: changed values are replaced, but keys removed from the files
     * stay in memory, unlike reloadProp.
     */
    public void reload (){
        load();
    }
    
    /**
     * Istanza unica.
     */
    public static Language getInstance() {
        
        // The null check is repeated inside the lock, so two threads arriving together build
        // one instance.
        if (_instance == null) {
            synchronized(classLock) {
                if (_instance == null) {
                    _instance = new Language();
                }
            }
        }
        return _instance;
    }
    
    /**
     * Looks up the bare key and returns the fixed fallback text when it is absent, so callers
     * always get a string.
     */
    public String getProp(String propName) {
        
        String proValue = properties.getProperty(propName);
        
        if (proValue == null) {
            proValue = "Decodifica non Presente. Aggiornare il file : decode.properties";
        }
        
        return proValue;
    }
    
    //per es: lang.lbl_category.<id>, id = sportType.getId()
    public String getProp(String language, String defValue, SportType st) {
        
        // Example: key lang.lbl_category with a sport whose id is 3 becomes lang.lbl_category.3,
        // which the next overload then prefixes with the language.
        defValue = defValue + "." + st.getId();
        return getProp(language, defValue);
    }
    
    public String getProp(String language, String defValue) {
        
        String proValue = null;
        
        if (language.isEmpty()) {
            proValue = properties.getProperty(defValue);
        } else {
            proValue = properties.getProperty(language + "." + defValue);
        }
        
        if (proValue == null) {

            proValue = defValue;
        }
        
        return proValue;
    }
    
    /**
     * No default applies here: a missing key yields the fallback text, which parseInt rejects with
     * NumberFormatException.
     */
    public int getIntProp(String propName) {
        
        int intProp = 0;
                
        intProp =Integer.parseInt(getProp(propName));
        
        return intProp;
    }
    
    public String[] getArrayProp(String propName) {
        
        String proValue = null;
        String[] arrayProp = null;
        
        proValue = getProp(propName);
        
        // Splits on commas; StringTokenizer drops empty pieces and keeps spaces, so a,,b gives two
        // items and a, b gives a and " b".
        StringTokenizer st = new StringTokenizer(proValue, ",");
        arrayProp = new String[st.countTokens()];
        
        int i = 0;
        while ( st.hasMoreTokens() ) {
            arrayProp[i++] = new String ( st.nextToken()  );
        }
        
        return arrayProp;
    }
    
    public void setProp(String key, String value) {
        // Changes only the in-memory table; the next reloadProp discards it.
        properties.setProperty(key, value);
    }
    
    public Enumeration<Object> getKeys() {
        return properties.keys();
    }
    
    private void resetProp() {
        properties.clear();
    }
    
    public void reloadProp() {

        resetProp();
        load();
    }
    
  
    /**
     * Matches on the name suffix only, e.g. ext language gives .language, which accepts
     * it.language.
     */
    class FileFilterExt implements FilenameFilter {
        
        String ext;
        
        public FileFilterExt(String ext){
            this.ext = "." + ext;
        }
        @Override
        public boolean accept(File f, String name) {
            return name.endsWith(ext);
        }
    }
    
    

}
