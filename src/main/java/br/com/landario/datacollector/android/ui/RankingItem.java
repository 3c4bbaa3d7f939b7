/*
 * Holds an answer's id and text plus a rank that starts at zero and is changed later through
 * setRank. The text can also be replaced through setTexto.
 */
package br.com.landario.datacollector.android.ui;

/**
 * Ranking Item
 * 
 */
public class RankingItem {

    /** Id */
    private Long id;

    /** Texto */
    private String texto;

    /** Rank */
    private int rank;

    /**
     * Construtor
     */
    public RankingItem(Long id, String texto) {
        // Zero is the starting rank before any ranking is assigned.
        this.rank = 0;
        this.texto = null;
        this.id = id;
        this.texto = texto;
    }

    /**
     * Id
     */
    public Long getId() {
        return id;
    }

    /**
     * Rank
     */
    public int getRank() {
        return rank;
    }

    /**
     * Texto
     */
    public String getTexto() {
        return texto;
    }

    /**
     * Rank
     */
    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Texto
     */
    public void setTexto(String s) {
        this.texto = s;
    }

}
