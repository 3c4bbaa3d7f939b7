/*
 * Lets the user pick a file for one form field, checks its size and stores a copy of it as the
 * field's answer. initComponents fills textoCaminho from an answer already collected for this
 * field, onActivityResult replaces it with the path of a picked file, and proximo reads that text
 * back as a File. When proximo accepts the file, it copies it under the app root directory. It
 * then adds a text item whose value joins the Base64 of the original name and of the copy's path
 * with "####", and hands control to ApropriacaoHandler.proximo.
 */
package br.com.landario.datacollector.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;
import br.com.landario.datacollector.android.util.AndroidUtil;
import br.com.landario.datacollector.android.util.Base64Util;
import br.com.landario.datacollector.android.util.FileUtil;
import br.com.landario.datacollector.android.util.MD5;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class JanelaNovaApropriacaoArquivo extends JanelaNovaApropriacaoItemGeral {
	
	/**
	 * Shows the chosen file; proximo treats its text as a file system path, and the empty string
	 * means nothing was chosen.
	 */
	private TextView textoCaminho;

	private Button botaoSelecionar;
	
	@Override
	protected void initComponents() {
		
		textoCaminho = (TextView) findViewById(R.id.arquivoTextCaminho);
		
		// Scans every collected item for one tied to this field; each matching text item
		// overwrites the label, so the last match wins.
		ArrayList<DCColetaItem> itensColeta = ApropriacaoHandler.coleta.getItens();
		for (DCColetaItem item : itensColeta) {
			if (item.getMatrizItemId().equals(this.getMatrizItem().getId())) {
				if (item instanceof DCColetaItemTexto) {
					DCColetaItemTexto itemTexto = (DCColetaItemTexto) item;
					// The stored value is Base64(name) + "####" + Base64(copy path); only the
					// first part, the original file name, is decoded and shown, not the copy's
					// path.
					String[] caminhos = itemTexto.getValor().split("####");
					String textoCaminhoArquivo = new String(Base64Util.decode(caminhos[0]));
					textoCaminho.setText(textoCaminhoArquivo);
				}
			}
		}
		
		botaoSelecionar = (Button) findViewById(R.id.arquivoBotaoSelecionar);
		botaoSelecionar.setOnClickListener(new ArquivoSelectClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only a result for request code 1 that ended with RESULT_OK is used; the URI's path part
		// is shown as is, so proximo later opens exactly that string.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Uri selectedImageUri = data.getData();
			String path = selectedImageUri.getPath();
			textoCaminho.setText(path);
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.apropriacao_arquivo);
	}

	@Override
	protected void proximo() {

		// The 5 MB cap is checked before any validation: 5 * 1024 * 1024 = 5,242,880 bytes, so a
		// 6,000,000-byte file shows the alert and returns. File.length() is 0 for a path that
		// names no file, so an empty path passes this check.
		DCMatrizItem item = this.getMatrizItem();
		
		// limite de 5 MB
		if (Double.valueOf(new File(textoCaminho.getText().toString()).length()) > Double.valueOf(5 * 1024 * 1024)) {

			AlertDialog.Builder alerta = new AlertDialog.Builder(JanelaNovaApropriacaoArquivo.this);  
			alerta.setMessage(getString(R.string.msg_arquivo_maior_valor_permitido));  
			alerta.setNegativeButton("Ok", new DialogInterface.OnClickListener() {   

				@Override
				public void onClick(DialogInterface dialog, int which) { }  
		    });  
            
			alerta.create().show(); 
			
			return;
		}
		
		boolean podeSalvar = true;
		
		// Validations are read in their stored order; a missing required value returns at once,
		// while a size failure clears podeSalvar and leaves the loop.
		for (DCMatrizItemValidacao validacao : item.getValidacoes()) {
			
			if (validacao.getTipo().equals("Valor obrigat\u00f3rio")) {
			
				if (textoCaminho.getText().toString().equals("")) {

					AlertDialog.Builder alerta = new AlertDialog.Builder(JanelaNovaApropriacaoArquivo.this);  
					alerta.setMessage( getString(R.string.msg_campo_obrigatorio));  
					alerta.setNegativeButton("Ok", new DialogInterface.OnClickListener() {   

						@Override
						public void onClick(DialogInterface dialog, int which) { }  
				    });  
	                
					alerta.create().show(); 
					
					return;
				}
			}
			
			// Both size rules apply only to a non-empty path and compare the byte size with the
			// rule's parametro parsed as a double, e.g. parametro "1048576" rejects a
			// 2,000,000-byte file; a non-numeric parametro makes Double.valueOf throw
			// NumberFormatException out of proximo.
			if (validacao.getTipo().equals("Valor m\u00e1ximo") && !textoCaminho.getText().toString().equals("")) {
				
				Double tamanhoArquivo = (double) (new File(textoCaminho.getText().toString()).length());
				
				if (tamanhoArquivo > Double.valueOf(validacao.getParametro())) {
					
					AlertDialog.Builder alerta = new AlertDialog.Builder(JanelaNovaApropriacaoArquivo.this);  
					alerta.setMessage("Arquivo é maior que o valor permitido.");  
					alerta.setNegativeButton("Ok", new DialogInterface.OnClickListener() {   

						@Override
						public void onClick(DialogInterface dialog, int which) { }  
				    });  
	                
					alerta.create().show(); 
					
					podeSalvar = false;
					
					break;
				}
				
			} else if (validacao.getTipo().equals("Valor m\u00ednimo") && !textoCaminho.getText().toString().equals("")) {
				
				// Same size reading as the maximum rule, e.g. parametro "1024" rejects a 500-byte
				// file.
				Double tamanhoArquivo = (double) (new File(textoCaminho.getText().toString()).length());
				
				if (tamanhoArquivo < Double.valueOf(validacao.getParametro())) {
					
					AlertDialog.Builder alerta = new AlertDialog.Builder(JanelaNovaApropriacaoArquivo.this);  
					alerta.setMessage( getString(R.string.msg_arquivo_menor_valor_permitido));  
					alerta.setNegativeButton("Ok", new DialogInterface.OnClickListener() {   

						@Override
						public void onClick(DialogInterface dialog, int which) { }  
				    });  
	                
					alerta.create().show(); 
					
					podeSalvar = false;
					
					break;
				}
			}
		}
		
		File arquivoASalvar = new File(textoCaminho.getText().toString());
		
		// A path that names no file, the empty one included, moves to the next field without
		// adding an item.
		if (!arquivoASalvar.exists()) {
			ApropriacaoHandler.proximo(this);
			return;
		} else if (!arquivoASalvar.canRead()) {
			
			// An existing but unreadable file shows an alert and keeps the user on this screen.
			AlertDialog.Builder alerta = new AlertDialog.Builder(JanelaNovaApropriacaoArquivo.this);  
			alerta.setMessage(getString(R.string.msg_arquivo_nao_possivel_ler));  
			
			alerta.setNegativeButton("Ok", new DialogInterface.OnClickListener() {   

				public void onClick(DialogInterface dialog, int which) {}  
		    });  
            
			alerta.create().show(); 
			
			podeSalvar = false;
			
		}
		
		if (podeSalvar) {
			if (arquivoASalvar.exists()) {
			
				try {
					
					SimpleDateFormat simpleData = new SimpleDateFormat("yyyy-MM-dd-HHmmss");  
					
					Date agora = new Date( );
					
					// The copy's name is the MD5 of the current millisecond followed by a
					// yyyy-MM-dd-HHmmss stamp and ".dat", placed directly after
					// AndroidUtil.getAppRootDir().
					String nome = AndroidUtil.getAppRootDir() + MD5.hash(String.valueOf(System.currentTimeMillis())) + simpleData.format(agora) + ".dat";
					FileUtil.copy(arquivoASalvar, new File(nome));
					
					DCColetaItemTexto novoItem = new DCColetaItemTexto();
					
					novoItem.setMatrizItemId(this.getMatrizItem().getId());
					
					// Only the original file name, not its full path, goes in the first part; the
					// second part holds the full path of the copy.
					novoItem.setValor(Base64Util.encode(arquivoASalvar.getName()) + "####" + Base64Util.encode(nome));
					
					ApropriacaoHandler.adicionaItem(novoItem);
					
				} catch (Exception e) {
					// A failed copy or add shows the exception message after the generic error
					// text and clears podeSalvar, so the screen does not advance.
					AlertDialog.Builder alerta = new AlertDialog.Builder(JanelaNovaApropriacaoArquivo.this);  
					alerta.setMessage(getString(R.string.msg_erro_recuperando_arquivo) + " (" + e.getMessage() + ")");  
					alerta.setNegativeButton("Ok", new DialogInterface.OnClickListener() {   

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
		
	}
	
}
