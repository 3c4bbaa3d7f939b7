/*
 * Mutable record of one data collection: its id, matrix, login, registration date,
 * planned-collection link, completion flag and coordinates, plus the list of collected items. The
 * list is created empty in the constructor and returned directly by getItens, so callers add to
 * and read the same instance.
 */
package br.com.landario.datacollector.android.entity;

import java.util.ArrayList;
import java.util.Date;

/**A DCColeta é uma entidade que simboliza o registro no data collector, contendo uma lista de 
 * itens da coleta que são do tipo DCColetaItem.
* @see DCMatrizItem
*/
public class DCColeta {

    /**
     * Starts at 0 until an id is assigned through setId.
     */
    private Long id = 0L;
    private Long matrizId;
    private String login;
    private Date dataRegistro;
    /**
     * Left null unless the collection is linked to a planned one.
     */
    private Long coletaPlanejadaId;
    
    /**
     * Holds the DCColetaItem subclasses; ColetaLista casts each one according to its matrix item's
     * type.
     */
    private ArrayList<DCColetaItem> itens;

    /**
     * Integer flag that starts at 0.
     */
    private Integer completo = 0;

    /**
     * The position fields all start at 0.0, and crd_data starts at the moment the object is built,
     * so an unset position is indistinguishable from a real reading at 0,0.
     */
    private Double crd_latitude = 0.00;
    private Double crd_longitude = 0.00;
    private Double crd_altitude = 0.00;
    private Double crd_velocidade = 0.00;
    private Double crd_precisao = 0.00;
    private Date crd_data = new Date();
    
    public DCColeta(){
        this.itens = new ArrayList<DCColetaItem>();
    }

    public Long getColetaPlanejadaId() {
        return coletaPlanejadaId;
    }

    public Integer getCompleto() {
        return completo;
    }

    public Double getCrd_altitude() {
        return crd_altitude;
    }

    public Date getCrd_data() {
        return crd_data;
    }

    public Double getCrd_latitude() {
        return crd_latitude;
    }

    public Double getCrd_longitude() {
        return crd_longitude;
    }

    public Double getCrd_precisao() {
        return crd_precisao;
    }

    public Double getCrd_velocidade() {
        return crd_velocidade;
    }

    public Date getDataRegistro() {
        return dataRegistro;
    }

    /*
    * Id do registro
    */
    public Long getId() {
        return id;
    }

    public ArrayList<DCColetaItem> getItens() {
        return itens;
    }

    public String getLogin() {
        return login;
    }

    /*
    * Id da matriz que gerou a coleta
    */
    public Long getMatrizId() {
        return matrizId;
    }

    public void setColetaPlanejadaId(Long coletaPlanejadaId) {
        this.coletaPlanejadaId = coletaPlanejadaId;
    }

    public void setCompleto(Integer completo) {
        this.completo = completo;
    }

    public void setCrd_altitude(Double crd_altitude) {
        this.crd_altitude = crd_altitude;
    }

    public void setCrd_data(Date crd_data) {
        this.crd_data = crd_data;
    }

    public void setCrd_latitude(Double crd_latitude) {
        this.crd_latitude = crd_latitude;
    }

    public void setCrd_longitude(Double crd_longitude) {
        this.crd_longitude = crd_longitude;
    }

    public void setCrd_precisao(Double crd_precisao) {
        this.crd_precisao = crd_precisao;
    }

    public void setCrd_velocidade(Double crd_velocidade) {
        this.crd_velocidade = crd_velocidade;
    }

    public void setDataRegistro(Date dataRegistro) {
        this.dataRegistro = dataRegistro;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setMatrizId(Long matrizId) {
        this.matrizId = matrizId;
    }
    
    /**
     * Sets the same field as setMatrizId.
     */
    public void setMatrizIid(Long matrizId) {
        this.matrizId = matrizId;
    }
}
