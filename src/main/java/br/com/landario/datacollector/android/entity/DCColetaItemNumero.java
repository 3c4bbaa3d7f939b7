package br.com.landario.datacollector.android.entity;

/**A DCColetaItemNumero é uma entidade do tipo DCColetaItem, definedo assim um item de coleta do 
 * tipo Número, ou seja, que requer a coleta de informação númerica do sistema.
 * @see DCColetaItem
 */
public class DCColetaItemNumero extends DCColetaItem {

    /**
     * ColetaLista reads this as a number, as epoch seconds, as seconds of the day, or as a list
     * item id, depending on the item type.
     */
    private Double valor;

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }
   
}
