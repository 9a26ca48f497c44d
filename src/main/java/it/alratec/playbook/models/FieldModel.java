package it.alratec.playbook.models;

import it.alratec.language.Language;
import it.alratec.sport.SportType;
import it.alratec.utils.FileUtils;
import it.alratec.utils.LogUtils;
import it.alratec.utils.PlaybookUtils;

import java.util.Arrays;
import java.util.Vector;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
Modello del campo basket
 **/
public class FieldModel  extends AbstractBasketModel{

	private	ObservableList<FieldType> fieldsTypesList = null;
	static Language l = Language.getInstance();
	static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();

	/**
	 * Costruttore
	 */
	public FieldModel() {
	}

	/**
	 * Caricamento dei tipi di campi nel Model
	 */
	public ObservableList<FieldType> getFieldsTypesList(SportType sport) {
		LogUtils.getLogger().debug("Sport:"+sport.getId());

		FileUtils fu = new FileUtils();
		String[] campi = null;
		Vector<FieldType> ftV = null;
		FieldType[] ftA = null;

		//Caricamento da file dei tipi di campi disponibili (veri)
		String campiFolder = "it/alratec/images/"+sport.getId()+"/300dpi/campo/";
		// Each name must contain a dot, otherwise substring below fails with lastIndexOf returning
		// -1; names are sorted so the list order is alphabetical.
		campi =fu.load(campiFolder);
		//ordinamento alfabetico
		Arrays.sort(campi);

		//ottenere l'elenco delle descrizioni campo dalla filesystem
		ftV = new Vector<>();
		for (int i = 0; i < campi.length; i++) {
			// Strips only the last extension, so "half.court.png" gives id "half.court".
			String descCampo = campi[i].substring(0,campi[i].lastIndexOf("."));
			// The same file path serves as both image and thumbnail, and image data is left empty.
			FieldType ft = new FieldType(descCampo,
										l.getProp(playbookUtils.getLanguage(),"Field."+descCampo,sport),
										campiFolder+campi[i],
										"",
										campiFolder+campi[i]);
			ftV.add(ft);
		}
		//conversione in array fisso
		ftA = new FieldType[ftV.size()];
		ftA = ftV.toArray(ftA);
		// Replaces the cached list on every call, so each call rereads the folder.
		fieldsTypesList = FXCollections.observableArrayList(ftA);

		return fieldsTypesList;
	} // getFieldsTypesList

	/**
	 * settaggio dei tipi di campi nel Model
	 * @param fieldsTypesList
	 */
	public void setFieldsTypesList(ObservableList<FieldType> fieldsTypesList) {
		this.fieldsTypesList = fieldsTypesList;
	} //setFieldsTypesList

} //@FieldModel
