/*
 * Represents one sport as a mutable pair of an id and a sport label, and also holds shared
 * constants: nine lowercase sport keys and, for each sport, three classpath image folder paths and
 * four default scale values. Instances carry no behaviour beyond getters, setters and a toString
 * that shows the label.
 */
package it.alratec.sport;

public class SportType {
    /**
     * The id is stored and returned as given; equals is not overridden, so two instances with the
     * same id still compare unequal.
     */
    private String id;
    private String sport;
    
    /**
     * Each key reappears as the folder segment in its own sport's image paths below, so renaming a
     * key means renaming those folders too.
     */
    public static final String BASKET = "basket";
    public static final String FOOTBALL = "football";
    public static final String KARATE = "karate";
    public static final String PALLAVOLO = "pallavolo";
    public static final String PALLAMANO = "pallamano";
    public static final String PALLANUOTO = "pallanuoto";
    public static final String TENNIS = "tennis";
    public static final String RUGBY = "rugby";
    public static final String AMERICAN_FOOTBALL = "american_football";
    
    /**
     * This shared folder has neither a sport segment nor the 300dpi level that the per-sport
     * folders use.
     */
    public static final String IMG_ATTREZZI = "it/alratec/images/attrezzi/";
    
    /**
     * Paths are relative to the classpath root and end in a slash, so a file name can be appended
     * directly, e.g. BASKET_IMG_CAMPO + "a.png" gives
     * "it/alratec/images/basket/300dpi/campo/a.png".
     */
    public static final String BASKET_IMG_CAMPO = "it/alratec/images/basket/300dpi/campo/";
    public static final String BASKET_IMG_GIOCATORI = "it/alratec/images/basket/300dpi/giocatori/";
    public static final String BASKET_IMG_ATTREZZI = "it/alratec/images/basket/300dpi/attrezzi/";
    /**
     * Every sport uses the same four defaults: field 0.25, player 1, player text 6 and stuff 1.
     * Changing one sport's value means editing only its own constant.
     */
    public static final double BASKET_FIELD_SCALE_DEFAULT = 0.25;
    public static final double BASKET_PLAYER_SCALE_DEFAULT = 1;
    public static final double BASKET_PLAYER_TEXT_SCALE_DEFAULT = 6;
    public static final double BASKET_STUFF_SCALE_DEFAULT = 1;
    public static final String FOOTBALL_IMG_CAMPO = "it/alratec/images/football/300dpi/campo/";
    public static final String FOOTBALL_IMG_GIOCATORI = "it/alratec/images/football/300dpi/giocatori/";
    public static final String FOOTBALL_IMG_ATTREZZI = "it/alratec/images/football/300dpi/attrezzi/";
    public static final double FOOTBALL_FIELD_SCALE_DEFAULT = 0.25;
    public static final double FOOTBALL_PLAYER_SCALE_DEFAULT = 1;
    public static final double FOOTBALL_PLAYER_TEXT_SCALE_DEFAULT = 6;
    public static final double FOOTBALL_STUFF_SCALE_DEFAULT = 1;
    
    public static final String KARATE_IMG_CAMPO = "it/alratec/images/karate/300dpi/campo/";
    public static final String KARATE_IMG_GIOCATORI = "it/alratec/images/karate/300dpi/giocatori/";
    public static final String KARATE_IMG_ATTREZZI = "it/alratec/images/karate/300dpi/attrezzi/";
    public static final double KARATE_FIELD_SCALE_DEFAULT = 0.25;
    public static final double KARATE_PLAYER_SCALE_DEFAULT = 1;
    public static final double KARATE_PLAYER_TEXT_SCALE_DEFAULT = 6;
    public static final double KARATE_STUFF_SCALE_DEFAULT = 1;
    
    public static final String PALLAVOLO_IMG_CAMPO = "it/alratec/images/pallavolo/300dpi/campo/";
    public static final String PALLAVOLO_IMG_GIOCATORI = "it/alratec/images/pallavolo/300dpi/giocatori/";
    public static final String PALLAVOLO_IMG_ATTREZZI = "it/alratec/images/pallavolo/300dpi/attrezzi/";
    public static final double PALLAVOLO_FIELD_SCALE_DEFAULT = 0.25;
    public static final double PALLAVOLO_PLAYER_SCALE_DEFAULT = 1;
    public static final double PALLAVOLO_PLAYER_TEXT_SCALE_DEFAULT = 6;
    public static final double PALLAVOLO_STUFF_SCALE_DEFAULT = 1;
    
    public static final String PALLAMANO_IMG_CAMPO = "it/alratec/images/pallamano/300dpi/campo/";
    public static final String PALLAMANO_IMG_GIOCATORI = "it/alratec/images/pallamano/300dpi/giocatori/";
    public static final String PALLAMANO_IMG_ATTREZZI = "it/alratec/images/pallamano/300dpi/attrezzi/";
    public static final double PALLAMANO_FIELD_SCALE_DEFAULT = 0.25;
    public static final double PALLAMANO_PLAYER_SCALE_DEFAULT = 1;
    public static final double PALLAMANO_PLAYER_TEXT_SCALE_DEFAULT = 6;
    public static final double PALLAMANO_STUFF_SCALE_DEFAULT = 1;
    
    public static final String PALLANUOTO_IMG_CAMPO = "it/alratec/images/pallanuoto/300dpi/campo/";
    public static final String PALLANUOTO_IMG_GIOCATORI = "it/alratec/images/pallanuoto/300dpi/giocatori/";
    public static final String PALLANUOTO_IMG_ATTREZZI = "it/alratec/images/pallanuoto/300dpi/attrezzi/";
    public static final double PALLANUOTO_FIELD_SCALE_DEFAULT = 0.25;
    public static final double PALLANUOTO_PLAYER_SCALE_DEFAULT = 1;
    public static final double PALLANUOTO_PLAYER_TEXT_SCALE_DEFAULT = 6;
    public static final double PALLANUOTO_STUFF_SCALE_DEFAULT = 1;
    
    public static final String TENNIS_IMG_CAMPO = "it/alratec/images/tennis/300dpi/campo/";
    public static final String TENNIS_IMG_GIOCATORI = "it/alratec/images/tennis/300dpi/giocatori/";
    public static final String TENNIS_IMG_ATTREZZI = "it/alratec/images/tennis/300dpi/attrezzi/";
    public static final double TENNIS_FIELD_SCALE_DEFAULT = 0.25;
    public static final double TENNIS_PLAYER_SCALE_DEFAULT = 1;
    public static final double TENNIS_PLAYER_TEXT_SCALE_DEFAULT = 6;
    public static final double TENNIS_STUFF_SCALE_DEFAULT = 1;
    
    public static final String RUGBY_IMG_CAMPO = "it/alratec/images/rugby/300dpi/campo/";
    public static final String RUGBY_IMG_GIOCATORI = "it/alratec/images/rugby/300dpi/giocatori/";
    public static final String RUGBY_IMG_ATTREZZI = "it/alratec/images/rugby/300dpi/attrezzi/";
    public static final double RUGBY_FIELD_SCALE_DEFAULT = 0.25;
    public static final double RUGBY_PLAYER_SCALE_DEFAULT = 1;
    public static final double RUGBY_PLAYER_TEXT_SCALE_DEFAULT = 6;
    public static final double RUGBY_STUFF_SCALE_DEFAULT = 1;
    
    public static final String AMERICAN_FOOTBALL_IMG_CAMPO = "it/alratec/images/american_football/300dpi/campo/";
    public static final String AMERICAN_FOOTBALL_IMG_GIOCATORI = "it/alratec/images/american_football/300dpi/giocatori/";
    public static final String AMERICAN_FOOTBALL_IMG_ATTREZZI = "it/alratec/images/american_football/300dpi/attrezzi/";
    public static final double AMERICAN_FOOTBALL_FIELD_SCALE_DEFAULT = 0.25;
    public static final double AMERICAN_FOOTBALL_PLAYER_SCALE_DEFAULT = 1;
    public static final double AMERICAN_FOOTBALL_PLAYER_TEXT_SCALE_DEFAULT = 6;
    public static final double AMERICAN_FOOTBALL_STUFF_SCALE_DEFAULT = 1;
    
    
    /**
     * Neither argument is checked, so null or empty values are kept as they are.
     */
    public SportType(String id, String sport) {
        this.id = id;
        this.sport = sport;
    }

    public String getId() {
        return id;
    }

    public String getSport() {
        return sport;
    }

    /**
     * The setters change the instance in place, so any code holding a reference to it sees the new
     * values.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    /**
     * String conversion, such as concatenation, shows only the sport label and never the id.
     */
    @Override
    public String toString() {
        return sport;
    }
    
    
}
