/*
 * Keeps one process-wide key/value settings map, filled from classpath resources and read through
 * lookup methods that fall back instead of returning null. getInstance lazily creates the single
 * object, and load fills the static map: a resource inside a jar is read from its stream, anything
 * else is opened as a File. Load errors are logged and never thrown, so a failed load simply
 * leaves fewer keys. reload merges onto the current entries, while reloadProp clears the map
 * first. Callers must load a file after getInstance before lookups return real values.
 */
package it.alratec.prop;

import it.alratec.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

public class PropLoad {

	/**
	 * Static and shared by all callers; the private constructor replaces it with an empty map, and
	 * getInstance runs that constructor only once.
	 */
	private static Properties properties;
	/**
	 * Holds the stream only during a file-based load, so the finally block can close it if an
	 * error interrupts the read.
	 */
	private InputStream in = null;

	private static volatile PropLoad _instance = null;

	/**
	 * Monitor for the double-checked creation in getInstance.
	 */
	private static final Object classLock = PropLoad.class;

	private PropLoad() {
		properties = new Properties();

	}

	private void load(String fileName) {

		try {

			URI path = null;

			// getResource resolves a name without a leading "/" relative to this class's package;
			// a null result becomes an exception so the generic catch logs it.
			if (getClass().getResource(fileName) == null) {

				throw new Exception("Impossibile caricare: " + fileName);

			} else {

				path = getClass().getResource(fileName).toURI();

			}

			// A URI inside a jar cannot be turned into a File, so that case reads the resource
			// stream directly.
			if (path.getScheme().equals("jar")) {
				properties.load(
						getClass().getResourceAsStream(fileName));
			} else {

				File f = new File(path);

				in = new FileInputStream(f);

				properties.load(in);

				in.close();

			}

		} catch (FileNotFoundException e) {
			LogUtils.getLogger().error("Error: " + e.getMessage(), e);
			in = null;
		} catch (IOException e) {
			LogUtils.getLogger().error("Error: " + e.getMessage(), e);
		}  catch (Exception e) {
			LogUtils.getLogger().error("Error: " + e.getMessage(), e);
		}  finally {
			// Runs on success and on failure; closing an already closed FileInputStream has no
			// effect.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogUtils.getLogger().error("Error: " + e.getMessage(), e);
				}
				in = null;
			}
		}

	}

	/**
	 * Keys in the file overwrite existing ones, and keys absent from the file stay.
	 */
	public void reload(String fileName) {

		load(fileName);

	}

	/**
	 * _instance is volatile, so a thread that sees it non-null also sees the constructed object.
	 */
	public static PropLoad getInstance() {

		if (_instance == null) {

			synchronized (classLock) {

				if (_instance == null) {
					_instance = new PropLoad();
				}
			}
		}

		return _instance;

	}

	/**
	 * Never returns null: a missing key yields a text naming the key, so getIntProp then throws
	 * NumberFormatException.
	 */
	public String getProp(String propName) {

		String proValue = properties.getProperty(propName);

		if (proValue == null) {

			proValue = "Decodifica non Presente: " + propName
					+ ". Aggiornare il file : decode.properties";

		}

		return proValue;

	}

	/**
	 * With language "en" and key "K" this looks up "en.K", and an empty language looks up "K". A
	 * missing entry returns the key itself, and a null language throws NullPointerException.
	 */
	public String getProp(String language, String defValue) {

		String proValue;

		if (language.isEmpty()){

			proValue = properties.getProperty(defValue);

		}
		else{

			proValue = properties.getProperty(language +"." + defValue);
		}

		// In mancanza di decodifica si restituisce la chiave stessa
		if (proValue == null) {

			proValue = defValue;

		}

		return proValue;

	}
	public int getIntProp(String propName){

		int intProp = 0;


		intProp = Integer.parseInt(getProp(propName));


		return intProp;

	}

	/**
	 * StringTokenizer skips empty tokens, so "a,,b" gives {"a","b"} with length 2 and ",," gives
	 * an empty array. Spaces around items are kept.
	 */
	public String[] getArrayProp(String propName){

		String proValue = null;
		String []arrayProp = null;
		proValue = getProp(propName);
		StringTokenizer st = new StringTokenizer(proValue, ",");
		arrayProp = new String[st.countTokens()];

		int i = 0;
		while (st.hasMoreTokens()) {
			arrayProp[i++] = new String(st.nextToken());

		}


		return arrayProp;

	}

	/**
	 * Changes only the in-memory map; nothing is written back to a file.
	 */
	public void setProp(String key, String value) {

		properties.setProperty(key, value);

	}

	public Enumeration<Object> getKeys() {

		return properties.keys();

	}

	private void resetProp() {

		properties.clear();

	}

	/**
	 * Because the map is cleared first, keys missing from the new file disappear, and a failed
	 * load leaves the map empty.
	 */
	public void reloadProp(String fileName) {

		resetProp();
		load(fileName);
	}


	/**
	 * Matches names ending in "." plus the extension, so "properties" accepts "decode.properties".
	 */
	class FileFilterExt implements FilenameFilter
	{
		String ext;
		public FileFilterExt (String ext)
		{
			this.ext = "." + ext ;
		}
		@Override
		public boolean accept(File f, String name)
		{
			return name.endsWith(ext);
		}

	}

}
