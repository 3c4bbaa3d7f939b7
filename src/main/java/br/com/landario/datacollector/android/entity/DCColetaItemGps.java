package br.com.landario.datacollector.android.entity;

/**A DCColetaItemGps é uma entidade do tipo DCColetaItem, definedo assim um item de coleta do 
 * tipo GPS, ou seja, que requer a coleta de informação de GPS do sistema.
 * @see DCColetaItem
 */
public class DCColetaItemGps extends DCColetaItem {

    /**
     * Kept as raw text. Nothing here parses or checks it.
     */
    private String valor;

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

}
