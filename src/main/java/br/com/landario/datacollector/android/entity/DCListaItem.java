package br.com.landario.datacollector.android.entity;

/**A DCListaItem é uma entidade que define um item de uma lista declarada no sistema.
* @see DCMatrizItem
*/
public class DCListaItem implements Comparable {

    /**
     * Answers refer to a list item by this id, stored in them as a Double.
     */
    private Long id;
    private String codigo;
    private String valor;

    public String getCodigo() {
        return codigo;
    }

    public Long getId() {
        return id;
    }

    public String getValor() {
        return valor;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    @Override
    public String toString() {
        return valor;
    }

    /**
     * Orders by valor using String.compareTo, which is case-sensitive. A null valor on this side
     * throws NullPointerException.
     */
    @Override
    public int compareTo(Object compare) {
        return this.getValor().compareTo(((DCListaItem) compare).getValor());
    }
    
}
