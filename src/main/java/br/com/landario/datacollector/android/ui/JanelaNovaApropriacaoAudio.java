/*
 * Records, plays back and deletes one audio clip as the answer to the current field. rec writes a
 * new .3gp file and keeps a MediaRecorder in gravador. stop either ends that recording and loads
 * the file into the player, or rewinds playback. trash deletes the file and this field's collected
 * item. The buttons are enabled and disabled to follow this cycle, and temGravacao tells proximo
 * whether stop must run first. proximo checks the 5 MB cap and the required rule, then adds a text
 * item holding Base64(file name) + "####" + Base64(full path) and moves on.
 */
package br.com.landario.datacollector.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;
import br.com.landario.datacollector.android.util.AndroidUtil;
import br.com.landario.datacollector.android.util.Base64Util;
import br.com.landario.datacollector.android.util.MD5;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class JanelaNovaApropriacaoAudio extends JanelaNovaApropriacaoItemGeral {
	
	/**
	 * Non-null only between a successful rec and the stop or trash that releases it.
	 */
	private MediaRecorder gravador = null;
	/**
	 * Always holds a player: initComponents creates it, and trash replaces the released one, since
	 * a released MediaPlayer cannot be used again.
	 */
	private MediaPlayer reprodutor = null;
	/**
	 * Full path of the current clip; the empty string means there is no clip.
	 */
	String caminhoAudio = "";
	private Button botaoGravar;
	Button botaoParar;
	Button botaoReproduzir;
	private Button botaoLixeira;
	/**
	 * Set by rec and play, cleared by stop and trash; proximo calls stop while it is set.
	 */
	private boolean temGravacao = false;
	
	/**
	 * While a recording runs (gravador is set from rec until stop), going back discards it and
	 * drops this field's item first. A saved recording that was only played stays.
	 */
	@Override
	protected synchronized void anterior() {
		
		if (gravador != null) {
			trash(getCurrentFocus());
		}
		
		super.anterior();
	}
	
	@Override
	protected void initComponents() {
		
		botaoGravar = (Button) findViewById(R.id.audioRec);
		botaoParar = (Button) findViewById(R.id.audioStop);
		botaoReproduzir = (Button) findViewById(R.id.audioPlay);
		botaoLixeira = (Button) findViewById(R.id.audioTrash);
		
		botaoParar.setEnabled(false);
		botaoReproduzir.setEnabled(false);
		botaoLixeira.setEnabled(false);
		
		reprodutor = new MediaPlayer();
		
		// A saved answer for this field restores the clip. Its first part is the file name, which
		// is joined to the app root directory where rec writes, and the screen starts in play mode
		// with recording disabled.
		ArrayList<DCColetaItem> itensColeta = ApropriacaoHandler.coleta.getItens();
		for (DCColetaItem item : itensColeta) {
			if (item.getMatrizItemId().equals(this.getMatrizItem().getId())) {
				if (item instanceof DCColetaItemTexto) {
					DCColetaItemTexto itemTexto = (DCColetaItemTexto) item;
					String[] caminhos = itemTexto.getValor().split("####");
					
					String nomeArquivo = new String(Base64Util.decode(caminhos[0]));
					
					if (!nomeArquivo.isEmpty()) {
						caminhoAudio = AndroidUtil.getAppRootDir() + nomeArquivo;
							
						botaoGravar.setEnabled(false);
						
						botaoReproduzir.setEnabled(true);
						botaoLixeira.setEnabled(true);
						
						// A failing setDataSource or prepare is only printed, so play and trash
						// stay enabled even if the file could not be loaded.
						try {
							reprodutor.setDataSource(caminhoAudio);
							reprodutor.prepare();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		
		botaoGravar.setOnClickListener(new AudioRecordClickListener(this));
		botaoParar.setOnClickListener(new AudioStopClickListener(this));
		botaoReproduzir.setOnClickListener(new AudioPlayClickListener(this));
		botaoLixeira.setOnClickListener(new TrashClickListener(this));
		
		// The completion listener is set here for the first player and again in trash for each
		// replacement.
		reprodutor.setOnCompletionListener(new AudioCompletionListener(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.apropriacao_audio);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// gravador is non-null here only if the screen closes mid-recording.
		if (gravador != null) {
			gravador.release();
		}
		reprodutor.release();
	}

	/**
	 * Toggles between pause and resume. It sets temGravacao so that next stops the playback;
	 * closing the screen releases the player.
	 */
	public void play(View v) {
		
		temGravacao = true;
		
		if (reprodutor.isPlaying()) {
			reprodutor.pause();
			botaoReproduzir.setCompoundDrawablesWithIntrinsicBounds(R.drawable.audio_play, 0, 0, 0);
	    } else {
			reprodutor.start();
			botaoParar.setEnabled(true);
			
			botaoReproduzir.setCompoundDrawablesWithIntrinsicBounds(R.drawable.audio_pause, 0, 0, 0);
			
			Toast.makeText(getBaseContext(), getString(R.string.msg_reproduzindo), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void proximo() {
		
		try {
			if (temGravacao) {
				// stop ignores its view argument, so a null getCurrentFocus() does not matter; an
				// IOException from loading the just-finished recording is printed and validation
				// continues.
				stop(getCurrentFocus());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		DCMatrizItem item = this.getMatrizItem();
		
		boolean podeSalvar = true;
		
		// Same cap as the file screen, 5 * 1024 * 1024 = 5,242,880 bytes; an empty path gives
		// File.length() 0 and passes.
		if (caminhoAudio != null && (Double.valueOf( (new File(caminhoAudio).length())) > Double.valueOf(5*1024*1024))) {

				AlertDialog.Builder alerta = new AlertDialog.Builder(JanelaNovaApropriacaoAudio.this);  
				alerta.setMessage(getString(R.string.msg_arquivo_maior_valor_permitido));  
				alerta.setNegativeButton(getString(R.string.geral_ok), new DialogInterface.OnClickListener() { 

					public void onClick(DialogInterface dialog, int which) {} 
			    });
				
				alerta.create().show();
					
				podeSalvar = false;

		} else {						
			for (DCMatrizItemValidacao validacao : item.getValidacoes()) {
							
				if (validacao.getTipo().equals("Valor obrigat\u00f3rio")) {
				
					// Empty caminhoAudio means no clip, which the required rule rejects before any
					// file check.
					if (caminhoAudio.equals("")) {
	
						AlertDialog.Builder alerta = new AlertDialog.Builder(JanelaNovaApropriacaoAudio.this);  
						alerta.setMessage(getString(R.string.msg_campo_obrigatorio));  
						alerta.setNegativeButton(getString(R.string.geral_ok), new DialogInterface.OnClickListener() {   
	
							public void onClick(DialogInterface dialog, int which) {}  
					    });  
		                
						alerta.create().show(); 
						
						return;
					}
				}
			}
			
			if (caminhoAudio != null) {
				File arquivoASalvar = new File(caminhoAudio);
			
				// With no file behind the path, including the empty path, the screen advances
				// without adding an item.
				if (!arquivoASalvar.exists()) {
					ApropriacaoHandler.proximo(this);
					return;
				} else if (!arquivoASalvar.canRead()) {
					
					AlertDialog.Builder alerta = new AlertDialog.Builder(JanelaNovaApropriacaoAudio.this);  
					alerta.setMessage(getString(R.string.msg_arquivo_nao_possivel_ler));  
					alerta.setNegativeButton(getString(R.string.geral_ok), new DialogInterface.OnClickListener() {   
	
						public void onClick(DialogInterface dialog, int which) {}  
				    });  
	                
					alerta.create().show(); 
					
					podeSalvar = false;
					
				}
				
				if (podeSalvar) {
					if (arquivoASalvar.exists()) {
					
						try {
							
							DCColetaItemTexto novoItem = new DCColetaItemTexto();
							
							novoItem.setMatrizItemId(this.getMatrizItem().getId());
							
							// Nothing is copied here: the recording already lives in the app root
							// directory, and its full path is stored in the second part.
							novoItem.setValor(Base64Util.encode(arquivoASalvar.getName()) + "####" + Base64Util.encode(caminhoAudio));
							
							ApropriacaoHandler.adicionaItem(novoItem);
							
						} catch (Exception e) {
							AlertDialog.Builder alerta = new AlertDialog.Builder(JanelaNovaApropriacaoAudio.this);  
							alerta.setMessage(getString(R.string.msg_erro_recuperando_arquivo) + " (" + e.getMessage() + ")");  
							alerta.setNegativeButton(getString(R.string.geral_ok), new DialogInterface.OnClickListener() {   
	
								public void onClick(DialogInterface dialog, int which) {}  
						    });  
							
							podeSalvar = false;
							
							alerta.create().show();
						}
						
						if (podeSalvar) {
							ApropriacaoHandler.proximo(this);
						}
			        }
				}
				
			} else {
				ApropriacaoHandler.proximo(this);
			}
		}
	}
	
	/**
	 * Each recording gets a fresh name: the MD5 of the current millisecond, a yyyy-MM-dd-HHmmss
	 * stamp and ".3gp", holding AAC in a 3GPP container. MediaRecorder needs the order source,
	 * format, encoder, output file, prepare, start. A failed prepare or start (e.g. a busy
	 * microphone) releases the recorder and leaves the screen as it was.
	 */
	public void rec(View v) {
		
		temGravacao = true;
		
		SimpleDateFormat simpleData = new SimpleDateFormat("yyyy-MM-dd-HHmmss");  
		Date agora = new Date( );
		
		caminhoAudio = AndroidUtil.getAppRootDir() + MD5.hash(String.valueOf(System.currentTimeMillis())) + simpleData.format(agora) + ".3gp";

		gravador = new MediaRecorder();
		
		gravador.setAudioSource(MediaRecorder.AudioSource.MIC);
		gravador.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		gravador.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		
		gravador.setOutputFile(caminhoAudio);
		
		try {
			gravador.prepare();
			gravador.start();
		} catch (RuntimeException | IOException e) {
			// A start that fails throws RuntimeException, not only IllegalStateException.
			e.printStackTrace();
			gravador.release();
			gravador = null;
			temGravacao = false;
			caminhoAudio = "";
			return;
		}

		botaoGravar.setEnabled(false);
		botaoParar.setEnabled(true);

		Toast.makeText(getBaseContext(), getString(R.string.msg_gravando), Toast.LENGTH_SHORT).show();
		
	}
	
	/**
	 * Chooses its branch by the play button. Enabled means a clip is loaded: playback is stopped,
	 * the player is reset to idle, given the same source and prepared again, ready to start from
	 * the beginning. Disabled means a recording is running: the recorder is stopped and released,
	 * the new file is loaded into the player, and an IOException from that load reaches the
	 * caller.
	 */
	public void stop(View v) throws IOException {

		temGravacao = false;
		
		if (botaoReproduzir.isEnabled()) {
			reprodutor.stop();
			reprodutor.reset();
			
			botaoParar.setEnabled(false);
			
			botaoReproduzir.setCompoundDrawablesWithIntrinsicBounds(R.drawable.audio_play, 0, 0, 0);
			
			try {
				reprodutor.setDataSource(caminhoAudio);
				reprodutor.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} else {
			gravador.stop();
			gravador.release();
			gravador = null;
			
			reprodutor.setDataSource(caminhoAudio);
			reprodutor.prepare();
			
			botaoParar.setEnabled(false);
			botaoReproduzir.setEnabled(true);
			botaoLixeira.setEnabled(true);
			
			Toast.makeText(getBaseContext(), getString(R.string.msg_gravacao_finalizada), Toast.LENGTH_SHORT).show();
		}
	}
	
	public void trash(View v) {
		
		temGravacao = false;
		
		// A recording still running (going back while recording) is released with the microphone.
		if (gravador != null) {
			gravador.release();
			gravador = null;
		}
		
		reprodutor.stop();
		reprodutor.release();
		
		// Removes the clip from storage; with an empty path there is no file to delete.
		new File(caminhoAudio).delete();
		
		// A fresh player with its completion listener replaces the released one, so later stop and
		// play calls still have a player.
		reprodutor = new MediaPlayer();
		reprodutor.setOnCompletionListener(new AudioCompletionListener(this));
		
		caminhoAudio = "";
		
		botaoReproduzir.setEnabled(false);
		botaoGravar.setEnabled(true);
		botaoParar.setEnabled(false);
		botaoLixeira.setEnabled(false);
		
		botaoReproduzir.setCompoundDrawablesWithIntrinsicBounds(R.drawable.audio_play, 0, 0, 0);
		
		Toast.makeText(getBaseContext(), getString(R.string.msg_excluindo), Toast.LENGTH_SHORT).show();
		
		// Only the first collected item whose field id equals the id of
		// ApropriacaoHandler.getCampoCorrente() is removed.
		DCColetaItem icEncontrado = null;
		for (DCColetaItem ic : ApropriacaoHandler.coleta.getItens()) {
			if (ic.getMatrizItemId().equals(ApropriacaoHandler.getCampoCorrente().getId())) {
				icEncontrado = ic;
				break;
			}
		}

		if (icEncontrado != null) {
			ApropriacaoHandler.coleta.getItens().remove(icEncontrado);
		}
		
	}
}
