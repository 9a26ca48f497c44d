/*
 * Decides whether a user's licence is valid on this machine. It compares an encrypted local
 * licence file with the given email and the processor id, and asks a remote licence service when
 * no usable local copy applies. verifica is the entry point: it reads the file via
 * leggiFileLicenza, which decrypts through decriptaFileLicenza and unmarshals XML, then checks
 * expiry with controllaData and may call chiediAlServer. chiediAlServer posts identity and
 * preferences as form fields and unmarshals the XML reply. An OK result is persisted by
 * salvaFileLicenza, which writes XML to the licence path and then encrypts it in place with
 * criptaFileLicenza. Outcomes travel as code strings plus localized messages, not exceptions.
 */
package it.alratec.security;

import it.alratec.language.Language;
import it.alratec.playbook.views.helpers.LicenseHelper;
import it.alratec.playbook.views.helpers.PreferenceHelper;
import it.alratec.utils.LogUtils;
import it.alratec.utils.PlaybookUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class LicenceValidator {


	 /**
	  * Static singletons supplying paths, the debug flag, the current language and preferences;
	  * language resolves message keys for that language.
	  */
	 static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();
	 static Language language = Language.getInstance();
	
	/**
	 * Only OK causes verifica to save the licence file. The other codes are also used as message
	 * prefixes in chiediAlServer.
	 */
	public static final String OK = "OK";
	public static final String KO = "KO";
	public static final String COD_12_SERVER_KO = "Codice errore: 12.";
	public static final String COD_21_CONNECTION_ERROR = "Codice errore: 21.";
	public static final String COD_22_CLIENTID_NOT_READABLE = "Codice errore: 22. Errore critico.";
	public static final String COD_23_LICENCE_FILE_NOT_READABLE = "Codice errore: 23. Errore critico.";
	public static final String COD_30_EMAIL_NOT_MATCHING_ERROR = "Codice errore: 30.";
	public static final String COD_31_CLIENTID_NOT_VALID_ERROR = "Codice errore: 31.";
	public static final String COD_32_LICENCE_OFFLINE_EXIRED = "Codice errore: 32.";
	public static final String COD_33_EMAIL_ERROR = "Codice errore: 33.";
	
	
	/**
	 * Sent to the server as a form field and passed as the first argument to CryptoUtil, both when
	 * encrypting and when decrypting the licence file.
	 */
	public static final String prodotto = "playbook";
	/**
	 * The debug endpoint replaces this one whenever playbookUtils.getDebug() is true.
	 */
	public static final String url_basketball_store = "https://www.store.example/wli/main/license.active";
	public static final String url_basketball_store_debug = "http://devpc.example/wli/main/license.active";
	
	/**
	 * Verifica la licenza passata. 
	 * 
	 * controlla se il file di licenza esiste
	 * se non esiste contatta il server
	 * se esiste ma l'email o il client non corrispondono restituisce un errore
	 * se la data e' scaduta, la licenza e' DEMO o il controllo e' forzato fa un controllo sulla licenza online
	 * se la licenza risulta valida il file di licenza viene riscritto
	 * 
	 * @param email email per cui scaricare
	 * @param forceServerCall force=true per controllare la licenza online anche se non scaduta
	 * @return licenceHelper
	 */
	public LicenseHelper verifica(String email, boolean forceServerCall) {
		
		
		LogUtils.getLogger().debug("Start");

		String processorID = "";


		// Starts as KO with an empty message, so any path that does not overwrite the code reports
		// KO.
		LicenseHelper lh = new LicenseHelper();

		lh.setCode(KO);
		lh.setMessage("");
		
		// Only the presence of "@" is checked: "a@" passes, while "abc" returns COD_33 before any
		// file or network access.
		if(email == null || !email.contains("@")){
			lh.setCode(COD_33_EMAIL_ERROR);
			lh.setMessage(language.getProp(playbookUtils.getLanguage(),"COD_33_EMAIL_ERROR"));
			return lh;
		}

		// The stored copy is lowercased, but the later comparison with the file uses email exactly
		// as passed.
		lh.setEmail(email.toLowerCase());

		
		try {
			
			// Host name and processor id identify this machine. A failure here, or anywhere else
			// in this try, is reported as COD_22.
			InetAddress addr = InetAddress.getLocalHost();
			String hostname = addr.getHostName();
			lh.setClient(hostname);

			processorID = HardwareInfo.getProcessorID();
			lh.setKey(processorID);

			//Se il file di licenza esiste lo controllo, altrimenti contatto il server
			if (((new File(playbookUtils.getBaseDirLicenzaFile())).exists())) {
				
				LicenseHelper licenceHelper = new LicenseHelper();
				
				licenceHelper = leggiFileLicenza(playbookUtils.getBaseDirLicenzaFile());
				// Copied early so the caller sees the stored expiry even when a check below fails.
				lh.setExpirationDate(licenceHelper.getExpirationDate());

				//se il file di licenza e' stato creato con un'altra email errore
				if (!(email.equals(licenceHelper.getEmail()))) {
					
					// The file was written for a different email; no server call is made.
					lh.setCode(COD_30_EMAIL_NOT_MATCHING_ERROR);
					lh.setMessage(language.getProp(playbookUtils.getLanguage(),"COD_30_EMAIL_NOT_MATCHING_ERROR"));
				
				}else if (!licenceHelper.getKey().equals(processorID)) {
					
					// The key stored in the file must equal this machine's processor id, so a
					// licence file copied from another machine stops here.
					lh.setCode(COD_31_CLIENTID_NOT_VALID_ERROR);
					lh.setMessage(language.getProp(playbookUtils.getLanguage(),"COD_31_CLIENTID_NOT_VALID_ERROR"));
				
				} else {
					//i dati sono compatibili con l'email inserita
					
					//controllo la data
					if(controllaData(licenceHelper.getExpirationDate())  && !licenceHelper.getCode().equals("DEMO") && !forceServerCall){
						//la licenza sul locale e' ancora valida
						lh.setCode(OK);
						
					} else {
						// Reached when the expiry is not strictly after now or cannot be parsed,
						// the stored code is DEMO, or the call is forced. Because the date parses
						// to midnight, a licence whose expiry day is today is already treated as
						// expired.
						LogUtils.getLogger().debug("getDataScadenza=" + licenceHelper.getExpirationDate());
						//La licenza e' scaduta oppure e' DEMO oppure ho forzato la chiamata al server
						lh.setCode(COD_32_LICENCE_OFFLINE_EXIRED);
						// These values are replaced entirely on the next line: lh becomes the
						// server's reply, and the request carries the data read from the file.
						lh.setMessage(language.getProp(playbookUtils.getLanguage(),"COD_32_CLIENTID_NOT_VALID_ERROR"));
						
						//Mi connetto al server
						lh = chiediAlServer(licenceHelper);
					}

				}
			} else {
				//file di licenza non esiste
				LogUtils.getLogger().debug("verifica");
				
				// With no licence file, the server receives the email, host name and processor id
				// just set on lh.
				lh = chiediAlServer(lh);

			}


		} catch (Exception e) {//qui e' riconducibile l'errore in fase di accesso al client id
			// Any exception from the steps above ends here, not only failures to read the machine
			// identity.
			LogUtils.getLogger().error("Error: " + e.getMessage(), e);
			lh.setCode(COD_22_CLIENTID_NOT_READABLE);
			lh.setMessage(language.getProp(playbookUtils.getLanguage(),"COD_22_CLIENTID_NOT_READABLE"));
		}

		//Salvo il file di licenza per averlo sincronizzato con l'ultimo esito
		if(lh.getCode().equals(OK)){
			// Only OK is persisted; if marshalling fails, salvaFileLicenza downgrades the returned
			// code to KO.
			lh = salvaFileLicenza(lh);
		}

		return lh;
	}

	

	public LicenseHelper leggiFileLicenza(String licenzaFile) {

		try {
			Unmarshaller um = JAXBContext.newInstance(LicenseHelper.class).createUnmarshaller();
			// The decrypted XML goes through a file with a fixed name in the base directory,
			// because the unmarshaller reads from that file.
			File file = new File(playbookUtils.getBaseDir() + File.separatorChar + "temp.lic");
			//Decripto il file di licenza
			String decrypt = decriptaFileLicenza(licenzaFile);
			//Scrivo il testo in chiaro su un file temporaneo da cui leggere la licenza
			FileWriter writer = new FileWriter(file);

			// When decryption fails the text is empty, unmarshalling throws, and the catch returns
			// COD_23.
			writer.write(decrypt);

			writer.flush();
			writer.close();
			LicenseHelper licenceHelper = (LicenseHelper) um.unmarshal(file);
			LogUtils.getLogger().debug("licenceHelper:" + licenceHelper.toString());
			
			// The plaintext copy is deleted only when debug is off, and only after a successful
			// unmarshal.
			if(!playbookUtils.getDebug()){
				file.delete();				
			}

			return licenceHelper;

		} catch (Exception e) {
			// Any failure yields a fresh helper carrying just COD_23 and its localized message.
			LicenseHelper lh = new LicenseHelper();
			lh.setCode(COD_23_LICENCE_FILE_NOT_READABLE);
			lh.setMessage(language.getProp(playbookUtils.getLanguage(),"COD_23_LICENCE_FILE_NOT_READABLE"));
			LogUtils.getLogger().error("Error: " + e.getMessage(), e);
			return lh;
		}

	}
	
	/**
	 * True only when the date is strictly after now. Null or unparseable text is logged and gives
	 * false, so verifica falls through to the server call.
	 */
	private boolean controllaData(String dataScadenza) {

		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.applyPattern("yyyy-MM-dd");

		try {
			if(sdf.parse(dataScadenza).after(new Date())){
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			LogUtils.getLogger().error("Error: " + e.getMessage(), e);
			
		}

		return false;
	}

	/**
	 * Marshals formatted XML to the licence path, then encrypts it in place. Only JAXB failures
	 * alter the result, setting KO and the exception text; encryption errors are only logged
	 * inside criptaFileLicenza.
	 */
	private LicenseHelper salvaFileLicenza(LicenseHelper content) {
		try {

			LogUtils.getLogger().debug("LicenceHelper: " + content.toString());

			Marshaller m = JAXBContext.newInstance(LicenseHelper.class).createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

			m.marshal(content, new File(playbookUtils.getBaseDirLicenzaFile()));

			criptaFileLicenza();

		} catch (JAXBException ex) {
			LogUtils.getLogger().error("Error: " + ex.getMessage(), ex);
			content.setCode(KO);
			content.setMessage(ex.getMessage());

		}

		return content;
	}

	/**
	 * Decripta il file di licenza
	 * @param licenzaFile percorso del file
	 * @return testo decriptato, vuoto in caso di errore
	 */
	private String decriptaFileLicenza(String licenzaFile) {

		String content = "";
		String linea ="";

		BufferedReader br;
		try {
			br = new BufferedReader(new FileReader(new File(licenzaFile))); 

			// readLine drops line terminators, so ciphertext spread over several lines is joined
			// back into one string before decryption.
			while ((linea = br.readLine()) != null) {

				content = content + linea;

			}

			br.close();

			// Any of the listed errors is logged and the method returns "", which leggiFileLicenza
			// turns into COD_23.
			return new CryptoUtil().decrypt(prodotto, content);

		} catch (IOException ex) {
			LogUtils.getLogger().error("Error: " + ex.getMessage(), ex);
		} catch (NoSuchAlgorithmException ex) {
			LogUtils.getLogger().error("Error: " + ex.getMessage(), ex);
		} catch (InvalidKeySpecException ex) {
			LogUtils.getLogger().error("Error: " + ex.getMessage(), ex);
		} catch (NoSuchPaddingException ex) {
			LogUtils.getLogger().error("Error: " + ex.getMessage(), ex);
		} catch (InvalidKeyException ex) {
			LogUtils.getLogger().error("Error: " + ex.getMessage(), ex);
		} catch (InvalidAlgorithmParameterException ex) {
			LogUtils.getLogger().error("Error: " + ex.getMessage(), ex);
		} catch (IllegalBlockSizeException ex) {
			LogUtils.getLogger().error("Error: " + ex.getMessage(), ex);
		} catch (BadPaddingException ex) {
			LogUtils.getLogger().error("Error: " + ex.getMessage(), ex);
		} 

		return "";

	}

	/**
	 * Cripta il file di licenza sovrascrivendolo
	 */
	private void criptaFileLicenza() {

		String linea ="";
		String content = "";


		try {

			File f = new File(playbookUtils.getBaseDirLicenzaFile());

			BufferedReader br = new BufferedReader(new FileReader(f));

			// The formatted XML is flattened to a single line because line breaks are dropped,
			// while indentation spaces remain; the joined text is what gets encrypted.
			while ((linea = br.readLine()) != null) {

				content = content + linea;

			}

			linea = br.readLine();

			br.close();

			if(linea != null){
				return;
			}

			// The whole file is overwritten with the encrypted text, which decriptaFileLicenza
			// reverses using the same product value.
			String enc = new CryptoUtil().encrypt(prodotto,content);

			FileWriter writer = new FileWriter(f);

			writer.write(enc);

			writer.flush();
			writer.close();

		} catch (IOException ex) {
			Logger.getLogger(LicenceValidator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (NoSuchAlgorithmException ex) {
			Logger.getLogger(LicenceValidator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (InvalidKeySpecException ex) {
			Logger.getLogger(LicenceValidator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (NoSuchPaddingException ex) {
			Logger.getLogger(LicenceValidator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (InvalidKeyException ex) {
			Logger.getLogger(LicenceValidator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (InvalidAlgorithmParameterException ex) {
			Logger.getLogger(LicenceValidator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IllegalBlockSizeException ex) {
			Logger.getLogger(LicenceValidator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (BadPaddingException ex) {
			Logger.getLogger(LicenceValidator.class.getName()).log(Level.SEVERE, null, ex);
		}

		return;

	}

	

	private LicenseHelper chiediAlServer(LicenseHelper lh) {
		
		LogUtils.getLogger().debug("Start lh:" + lh.toString());
		
		LicenseHelper lhelp;

		try {
			// Current preferences are serialized to formatted XML and sent as one form field.
			Marshaller m = JAXBContext.newInstance(PreferenceHelper.class).createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			StringWriter sw = new StringWriter();
			m.marshal(playbookUtils.getPreference(), sw);
			String xmlPreferenceHelper = sw.toString();
			
			Unmarshaller um = JAXBContext.newInstance(LicenseHelper.class).createUnmarshaller();
			
			String url = url_basketball_store;
			
			if(playbookUtils.getDebug()){
				
				url = url_basketball_store_debug;
			}
			
			HttpPost post = new HttpPost(url);

			List<NameValuePair> urlParameters = new ArrayList<>();
			urlParameters.add(new BasicNameValuePair("email", lh.getEmail()));
			urlParameters.add(new BasicNameValuePair("client", lh.getClient()));
			urlParameters.add(new BasicNameValuePair("key", lh.getKey()));
			urlParameters.add(new BasicNameValuePair("prodotto", prodotto));
			urlParameters.add(new BasicNameValuePair("versione", "X.1.0"));
			urlParameters.add(new BasicNameValuePair("preference", xmlPreferenceHelper));
			
			// The UrlEncodedFormEntity constructor can throw an IOException, which the outer catch
			// reports as COD_21.
			post.setEntity(new UrlEncodedFormEntity(urlParameters));

			CloseableHttpClient httpClient = null;
			CloseableHttpResponse response = null;
			String ret = "";
			try {

				// Any failure in connecting, reading or unmarshalling is reported as COD_21,
				// including a reply body that is not LicenseHelper XML, such as an HTML error
				// page.
				httpClient = HttpClients.createDefault();
				response = httpClient.execute(post);

				// The HTTP status is not inspected; the body alone decides the result.
				ret = EntityUtils.toString(response.getEntity());

				LogUtils.getLogger().debug("ret: " + ret);
				
				StringReader reader = new StringReader(ret);
				// The reply's code becomes verifica's result, so an OK from the server leads to
				// the licence file being saved.
				lhelp = (LicenseHelper) um.unmarshal(reader);

			} catch (Exception e) {
				LogUtils.getLogger().error("Error: " + e.getMessage(), e);
				lhelp = new LicenseHelper();
				lhelp.setCode(COD_21_CONNECTION_ERROR);
				lhelp.setMessage(COD_21_CONNECTION_ERROR + language.getProp(playbookUtils.getLanguage(),"COD_21_CONNECTION_ERROR"));
			}

		} catch (IOException e) {
			LogUtils.getLogger().error("Error: " + e.getMessage(), e);
			lhelp = new LicenseHelper();
			lhelp.setCode(COD_21_CONNECTION_ERROR);
			lhelp.setMessage(COD_21_CONNECTION_ERROR + language.getProp(playbookUtils.getLanguage(),"COD_21_CONNECTION_ERROR"));
		} catch (JAXBException e) {
			LogUtils.getLogger().error("Error: " + e.getMessage(), e);
			lhelp = new LicenseHelper();
			// A JAXBException reaching here comes from building contexts or marshalling the
			// preferences, and is reported as COD_12 with the exception text first.
			lhelp.setCode(COD_12_SERVER_KO);
			lhelp.setMessage(e.getMessage() + language.getProp(playbookUtils.getLanguage(),"COD_12_SERVER_KO"));
		}

		LogUtils.getLogger().debug("l: " + lhelp.toString());

		return lhelp;
	}

	
}
