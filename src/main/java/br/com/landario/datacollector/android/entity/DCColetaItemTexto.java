package br.com.landario.datacollector.android.entity;

/**A DCColetaItemTexto é uma entidade do tipo DCColetaItem, definedo assim um item de coleta do 
 * tipo Texto, ou seja, que requer a coleta de informação textual do sistema.
 * @see DCColetaItem
 */
public class DCColetaItemTexto extends DCColetaItem {

    /**
     * Plain text, a "####"-separated Base64 record, a file path, or coordinates, depending on the
     * matrix item type.
     */
    private String valor;

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }
    
}
