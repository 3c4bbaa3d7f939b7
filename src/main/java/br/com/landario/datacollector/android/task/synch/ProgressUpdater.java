package br.com.landario.datacollector.android.task.synch;

/**
 * Quem implementa esta classe pode ser notificado quando ocorre uma atualização no progresso de algo em execução.
 * 
 */
public abstract class ProgressUpdater
{
    /**
     * The only constructor overwrites these 0 to 100 defaults, so they never take effect.
     */
    private int min = 0;
    private int max = 100;

    protected ProgressUpdater( int min, int max )
    {
        this.min = min;
        this.max = max;
    }

    /**
     * Notifica para que o progresso seja atualizado.
     * 
     * @param value Novo valor atual.
     */
    public abstract void setProgress( Integer value );

    /**
     * @return Valor máximo para controle do progresso.
     */
    public int getMax()
    {
        return max;
    }

    /**
     * @return Valor mínimo para controle do progresso.
     */
    public int getMin()
    {
        return min;
    }

    /**
     * The range can change after construction, so any copy of the bounds taken earlier may go
     * stale.
     */
    public void setMax( int newMax )
    {
        max = newMax;
    }

    public void setMin( int newMin )
    {
        min = newMin;
    }
}
