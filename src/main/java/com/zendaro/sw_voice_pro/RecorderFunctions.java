package com.zendaro.sw_voice_pro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.Toast;

import com.zendaro.sw_voice_pro.entity.Register;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Static helpers for the Registers folder: file paths, deletion, recorder and player control, file
 * listing and share intents. The DefaultLocale suppression covers the toUpperCase calls in
 * getLeterColor, which follow the device locale.
 */
@SuppressLint("DefaultLocale")
public class RecorderFunctions{
    
    /**
     * Método para obtener el nombre del fichero, con su extensión.
     
     * @param fileName nombre del fichero
     * @param ext extensión del fichero
     */
    public static String getFilename(String fileName, String ext) {
		// The directory is created before the path is built, so a recorder can write there at
		// once. Name and extension are joined as given: "rec1" and ".wav" give
		// "<Registers>/rec1.wav".
		File file = createDirIfNotCreated();
		return(file.getAbsolutePath() + "/" + fileName+ext);
	}
    
    /**
     * Método para obtener el nombre del fichero temporal de trabajo, ya que es pcm raw.
     
     * @param count nombre/número del fichero
     */
    public static String getTempFilename(int count) {
        File file = new File(Constants.APP_PATH,Constants.REGISTERS_FOLDER);
        if(!file.exists()){
        	file.mkdirs();
    	}
        File tempFile = new File(Constants.APP_PATH, String.valueOf(count).concat(".raw"));

        if(tempFile.exists()){
        	tempFile.delete();
    	}

        // Temp names are only the counter plus ".raw", so count 3 maps to "<Registers>/3.raw". The
        // pause segments are numbered by this counter.
        return(file.getAbsolutePath() + "/" + String.valueOf(count).concat(".raw"));
    }
    
    /**
     * Método para crear el directorio de registros si no existe.
     
     * @return File directorio
     */
    public static File createDirIfNotCreated() {
         File file = new File(Constants.APP_PATH,Constants.REGISTERS_FOLDER);
         if(!file.exists()){
              file.mkdirs();
         }
         return file;
    }
    
    /**
     * Método para eliminar el fichero del directorio de registros.
     
     * @param fileName nombre del fichero
     * @return File fichero
     */
   public static File deleteRegisterFile(String fileName) {
	    // The File is returned whether or not it existed, and the result of delete is not
	    // reported.
	    File file = new File(Constants.REGISTERS_PATH + "/" + fileName);
	    if (file.exists()) {
            file.delete();
	    }
	    return file;
   }
   
   /**
    * Método para eliminar la imagen almacenada con el mismo nombre que el fichero de audio.
    
    * @param fileName nombre del fichero
    * @return File fichero
    */
   public static File deletePhotoFile(String fileName) {
       // The photo name is the audio name up to its first dot, so "a.b.wav" maps to "a.jpg". A
       // name with no dot makes substring throw StringIndexOutOfBoundsException.
       File file = new File(Constants.PHOTOS_PATH + fileName.substring(0, fileName.indexOf(".")) + Constants.PHOTO_EXT);
       if (file.exists()) {
           file.delete();
       }
       return file;
   }
   
   /**
    * Método para eliminar la imagen en miniatura o thumb almacenada con el mismo nombre que el fichero de audio.
    
    * @param fileName nombre del fichero
    * @return File fichero
    */
   public static File deleteThumbFile(String fileName) {
       // Same naming rule as the photo, with ".png": "a.b.wav" maps to "a.png", and a name with no
       // dot throws.
       File file = new File(Constants.THUMB_PATH + "/" + fileName.substring(0, fileName.indexOf(".")) + Constants.THUMB_EXT);
       if (file.exists()) {
           file.delete();
       }
       return file;
   }

   /**
    * Método para detener la grabación de audio en un reproductor MediaRecorder.
    
    * @param recorder variable recorder que controla el reproductor
    */  
   public static MediaRecorder stopRecording(MediaRecorder recorder) {
		// Stop, reset and release must run in this order. Setting the parameter to null changes
		// only the local copy, so the method always returns null and callers assign it to drop
		// their own reference. stop throws when nothing has been recorded yet; the recorder is
		// still reset and released.
		if (null != recorder) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			recorder.reset();
			recorder.release();
			recorder = null;
		}
		
		return recorder;
   }
   
   /**
    * Método para pausar el audio en un reproductor MediaRecorder.
    
    * @param recorder variable recorder que controla el reproductor
    */  
   public static void pauseRecording(MediaRecorder recorder) {
		if (null != recorder) {	
			recorder.stop();
		}
   }
   
   /**
    * Método para resumir el audio en un reproductor MediaRecorder.
    
    * @param recorder variable recorder que controla el reproductor
    */  
   public static void resumeRecording(MediaRecorder recorder) {
		if (null != recorder) {
    	 // Failures in prepare or start are only printed, so the caller gets no sign that
    	 // recording did not resume.
    	 try {
    		 recorder.prepare();
			 recorder.start();
   	     } catch (IllegalStateException e) {
   	    	 e.printStackTrace();
   	     } catch (IOException e) {
		   	e.printStackTrace();
		}
   	  }
   }
   
   /**
    * Método para mostrar un mensaje al usuario. Toast/Aviso.
    
    * @param context contexto de la llamada del mensaje
    * @param text texto del mensaje para el usuario
    */  
   public static void showMessage(Context context, String text) {
	   Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
   }
   
   /**
    * Método que devuelve un array con todos los ficheros de un directorio Path.
    
    * @param parentPath ruta donde se encuentran los ficheros
    */  
   public static File[] getFileList(String parentPath) {
		File dir = new File(parentPath);
		// listFiles returns null when the path is not a readable directory, so callers must check
		// for null.
		return dir.listFiles();
	}
   
   /**
    * Método que refresca y vuelve a rellenar la lista de ficheros almacenados en el directorio.
    
    */  
   public static ArrayList<Register> refreshList(){
		ArrayList<Register> registerList = new ArrayList<Register>();
		File[] fileList = getFileList(Constants.REGISTERS_PATH);
		
		Register register = new Register();
		File file;
		
		if(fileList!=null){
		    for (int i = 0; i < fileList.length; i++) {
		    	file = fileList[i];
		    	register = new Register();
		    	
			   	// Hidden or unreadable entries are left without a name, so the check below leaves
			   	// them out.
			   	if(!file.isHidden() && file.canRead()){
			   		
			   		// Directories get a trailing slash so they can be told apart from files by
			   		// name.
			   		if (file.isDirectory()) {
			   			register.setName(file.getName()+"/");
			   		}else{
			   			register.setName(file.getName());
			   		}
			   		
			   		// The extension starts at the first dot, so "a.b.wav" gives ".b.wav". A name
			   		// with no dot gets the marker ".NOK".
			   		if(file.getName().indexOf(".")!=-1){
			   			register.setExt(file.getName().substring(file.getName().indexOf(".")));	
			   		}else{
			   			register.setExt(".NOK");
			   		}
			   		  
			   		register.setSize(FileSystemFunctions.getFileSize(file.getName()));
			   		register.setSelected(false);
			   	}
		
			   	// An entry is listed only when its name, extension and size are all non-null.
			   	if(register.getName()!=null && register.getExt()!=null && register.getSize()!=null)
		   			registerList.add(register);
		   }
		}

		return registerList;
	}
   
   /**
    * Método que refresca y vuelve a rellenar la lista de ficheros almacenados en el directorio.
    * Se introducen los objetos Register obtenidos de la base de datos.
    
    */  
   public static ArrayList<Register> refreshList(ArrayList<Register> registerListBD){
		ArrayList<Register> registerList = new ArrayList<Register>();
		// The same Register objects are returned with their selection cleared, so the caller's
		// objects change too. A null list throws NullPointerException.
		for(Register reg : registerListBD){
			 reg.setSelected(false);
			 registerList.add(reg);
		}

		return registerList;
	}
   
   /**
    * Método que reproduce el fichero de audio perteneciente al registro seleccionado (Uri).
    
    * @param urlFile ruta donde se encuentran los ficheros
    */  
   public static void playRecords(String urlFile){		
		MediaPlayer mp = new MediaPlayer();
		// The player is released when the file ends.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		boolean started = false;
		
		try {
			// The stream type has to be set before prepare for it to take effect. Any setup error
			// is only printed, so a missing file plays nothing without telling the caller; the
			// player is then released at once.
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.setDataSource(urlFile);
			mp.prepare();
			mp.start();
			started = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!started) {
			mp.release();
		}
	}
   
   /**
    * Método que devuelve el miniatura o thumb de la imagen del registro de audio.
    */ 
   public static Bitmap getPreview(String path) {
	   // The decoded image is scaled and centre-cropped to 40 by 40 pixels.
	   return ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(path), 40, 40);
  }
   
   /**
    * Devuelve el color asociado al grupo de letras al que pertenece la letra indicada.
    */
   @SuppressLint("DefaultLocale")
	   public static String getLeterColor(String leter) {
	   // Letters go in groups of three, from A–C (COLOUR_1) to W–Y (COLOUR_9). Anything else, such
	   // as Z, a digit, an empty string or null, gets COLOUR_10. Earlier groups have already
	   // returned by the time each new group is added, so in effect only the new three are tested.
	   // The whole string is compared, so "ab" gets COLOUR_10, while "ll" matches the "LL" group.
	   ArrayList<String> group = new ArrayList<String>();
	   if (leter != null) {
			group.add("A");
			group.add("B");
			group.add("C");
				
			if(group.contains(leter.toUpperCase())){		
				group.clear();	
				return Constants.COLOUR_1;
			} else {
				group.add("D");
				group.add("E");
				group.add("F");
				if(group.contains(leter.toUpperCase())){
					group.clear();	
					return Constants.COLOUR_2;
				} else {
					group.add("G");
					group.add("H");
					group.add("I");
					if(group.contains(leter.toUpperCase())){		
						group.clear();	
						return Constants.COLOUR_3;
					} else {
						group.add("J");
						group.add("K");
						group.add("L");
						if(group.contains(leter.toUpperCase())){
							group.clear();	
							return Constants.COLOUR_4;
						} else {
							group.add("LL");
							group.add("M");
							group.add("N");
							if(group.contains(leter.toUpperCase())){
								group.clear();	
								return Constants.COLOUR_5;
							} else {
								group.add("Ñ");
								group.add("O");
								group.add("P");
								if(group.contains(leter.toUpperCase())){
									group.clear();	
									return Constants.COLOUR_6;
								} else {
									group.add("Q");
									group.add("R");
									group.add("S");
									if(group.contains(leter.toUpperCase())){
										group.clear();	
										return Constants.COLOUR_7;
									} else {
										group.add("T");
										group.add("U");
										group.add("V");
										if(group.contains(leter.toUpperCase())){
											group.clear();	
											return Constants.COLOUR_8;
										} else {
											group.add("W");
											group.add("X");
											group.add("Y");
											if(group.contains(leter.toUpperCase())){	
												group.clear();	
										   		return Constants.COLOUR_9;
											} else {
												return Constants.COLOUR_10;
											}
										}
									}
								}
							}
						}
					}
				}
			}						
		}else{
			return Constants.COLOUR_10;
		}		
	}
   
   public static Bitmap rotateBitmap(Bitmap source, float angle){
	     // postRotate turns the image around the origin, and createBitmap sizes the result to the
	     // rotated bounds. A 90-degree turn of a 200x100 image gives 100x200.
	     Matrix matrix = new Matrix();
	     matrix.postRotate(angle);
	     return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
   }
   
   @SuppressLint("InlinedApi")
   public static Intent getAlarmIntent(Context context, String filename, String type){
	   Intent intent = null;
	   
	   // The type is matched against localized menu strings, and any other value returns null.
	   if(type.equals(context.getString(R.string.calendar_menu_option))){
		   intent = new Intent(Intent.ACTION_INSERT);
	       intent.setType("vnd.android.cursor.item/event");
	       intent.putExtra(CalendarContract.Events.TITLE,context.getString(R.string.calendar_menu_option)+" "+filename);
	       // This extra asks the calendar app to come back to the caller once the event is saved.
	       intent.putExtra("finishActivityOnSaveCompleted", true);
	       intent.setData(CalendarContract.Events.CONTENT_URI);    
	       
	       return intent;
	   }else if(type.equals(context.getString(R.string.audio_menu_option))){
	       intent = new Intent(Intent.ACTION_SEND);
	       intent.setType("audio/*");
	       String shareBody = context.getString(R.string.app_title_name) +" "+context.getString(R.string.audio_menu_option);
	       intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_title_name) +" "+context.getString(R.string.audio_menu_option)+" "+filename);
	       intent.putExtra(Intent.EXTRA_TEXT, shareBody);
	       intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + Constants.REGISTERS_PATH +"/"+filename));
	           
	       return intent;
	   }else{
		   return intent;
	   }  
   }
  
   @SuppressLint("InlinedApi")
   public static Intent getIntentList(Context context, String type, ArrayList<Uri> arrayUris, int nFiles){
		  // An unknown type leaves the MIME type unset and the body null. nFiles is used only in
		  // the subject text.
		  Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
		  String shareBody = null;
		  
		  if(type.equals(context.getString(R.string.image_menu_option))){
			  shareIntent.setType("image/jpg");
			  shareBody = context.getString(R.string.app_title_name) +" - "+context.getString(R.string.image_menu_option);
		  }else if(type.equals(context.getString(R.string.audio_menu_option))){
			  shareIntent.setType("audio/*");
			  shareBody = context.getString(R.string.app_title_name) +" - "+context.getString(R.string.audio_menu_option);
		  }else if(type.equals(context.getString(R.string.zip_menu_option))){
			  shareIntent.setType("application/zip");
			  shareBody = context.getString(R.string.app_title_name) +" - "+context.getString(R.string.zip_menu_option);
		  }
		  
		  shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.app_title_name) +" "+nFiles+" "+context.getString(R.string.registers));
		  shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		  shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayUris);
		  
		  return shareIntent;
	}
}
