package com.zendaro.sw_voice_pro;

import android.media.AudioFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Builds a WAV file from the raw PCM segments recorded between pauses.
 */
public class RecorderPcmFunctions{
    static String getFilename(String fileName, String ext) {
		File file = new File(Constants.APP_PATH,Constants.REGISTERS_FOLDER);
		if(!file.exists()){
			file.mkdirs();
	   	}
		return(file.getAbsolutePath() + "/" + fileName+ext);
	}
    
    
    /**
     * Método para eliminar el fichero de audio de tipo raw grabado durante la pausa de grabación.
     */
    public static void deleteTempFile(int fileControl) {
    	// This deletes segments 0 through fileControl inclusive.
    	for(int i=0;i<=fileControl;i++){
    		File file = new File(RecorderFunctions.getTempFilename(i));
    		file.delete();
    	}
    }
    
    /**
     * Método para copiar el fichero raw de audio en formato WAV.
     * @param mSampleRate sample rate configurado
     * @param bSamples buffer de recepción de muestras de datos de audio.
     * @param bpp bits por muestra de audio
     * @param mFileControl número de ficheros de pausa en la grabación para realizar la unión de los mismos
     * @param mOutFile fichero de audio de salida en formato WAV
     * @param mode_channels configuración de canales de la grabadora
     */
    public static void copyWaveFile(int mSampleRate, int bSamples, int bpp, 
    		int mFileControl, String mOutFile, int mode_channels) {

		FileInputStream in=null;
	   	FileOutputStream out=null;
	   	long totalAudioLen = 0;
	   	// The RIFF size is the audio length plus the 36 header bytes that follow the first 8.
	   	long totalDataLen = totalAudioLen + 36;
	   	long longSampleRate = mSampleRate;
	   	int channels = 1;
	   	// Estereo
	   	if(mode_channels == AudioFormat.CHANNEL_IN_STEREO)
	   		channels = 2;
	   	// Worked example: 16 bits, 44100 Hz and stereo give 16*44100*2/8 = 176400 bytes per
	   	// second.
	   	long byteRate = bpp * mSampleRate * channels/8;

	   	// bSamples must be positive. A zero-length buffer makes read return 0, never -1, so the
	   	// copy loop would never end.
	   	byte[] data = new byte[bSamples];

	   	try {
	   		out = new FileOutputStream(mOutFile);
	   		// The first pass adds up the sizes of segments 1 to mFileControl, so the header can be
	   		// written before the data.
	   		for (int j=1;j<=mFileControl;j++){
		   		in = new FileInputStream(RecorderFunctions.getTempFilename(j));		   		
		   		totalAudioLen += in.getChannel().size();
		   		totalDataLen = totalAudioLen + 36;
		   		in.close();
		    }

	   		WriteWaveFileHeader(out, totalAudioLen, totalDataLen, longSampleRate, channels, byteRate, bpp);
	
	   		for (int k=1;k<=mFileControl;k++){	   
		   		in = new FileInputStream(RecorderFunctions.getTempFilename(k));
		   		int read;
		    	while((read = in.read(data)) != -1){
		   			out.write(data, 0, read);
		   		}
		   		in.close();
		    }
		    // Any I/O error is only printed and may leave a partial output file.
		    out.close();
	   	 } catch (FileNotFoundException e) {
	   		 e.printStackTrace();
	   	 } catch (IOException e) {
	   		 e.printStackTrace();
	   	}	
	}
    
    /**
     * Método para escribir la cabecera del fichero de audio en formato WAV.
     * @param out fichero stream de salida 
     * @param totalAudioLen tamaño del fichero inicial raw
     * @param totalDataLen tamaño del fichero de salida, incluyendo la cabecera
     * @param longSampleRate rate de muestreo
     * @param channels configuración de los canales de la grabadora mono o estereo
     * @param byteRate tamaño de bytes reservados
     * @param bpp bits por muestra de audio
     */
	private static void WriteWaveFileHeader(
			FileOutputStream out, long totalAudioLen, long totalDataLen, long longSampleRate, int channels,
			long byteRate, int bpp) throws IOException {

		// The header is 44 bytes and all numbers are little-endian. Lengths keep only their low 32
		// bits.
		byte[] header = new byte[44];
			
		header[0] = 'R'; // RIFF
		header[1] = 'I';
		header[2] = 'F';
		header[3] = 'F';
		// The low byte comes first: a length of 0x01020304 is written as 04 03 02 01.
		header[4] = (byte) (totalDataLen & 0xff); // tamaño del fichero menos los 8 primeros bytes del chunk
		header[5] = (byte) ((totalDataLen >> 8) & 0xff);
		header[6] = (byte) ((totalDataLen >> 16) & 0xff);
		header[7] = (byte) ((totalDataLen >> 24) & 0xff);
		header[8] = 'W'; // WAVE
		header[9] = 'A';
		header[10] = 'V';
		header[11] = 'E';
		header[12] = 'f'; // 'fmt ' subChunk 'chunkId'
		header[13] = 'm';
		header[14] = 't';
		header[15] = ' ';
		header[16] = 16; // Tamaño de 'subChunk' (esta macro) 16 bits tipo PCM
		header[17] = 0;
		header[18] = 0;
		header[19] = 0;
		header[20] = 1; // Formato = 1 es tipo PCM
		header[21] = 0;
		header[22] = (byte) channels; // canales de numero de canales
		header[23] = 0;
		header[24] = (byte) (longSampleRate & 0xff); // frecuencia de muestreo
		header[25] = (byte) ((longSampleRate >> 8) & 0xff);
		header[26] = (byte) ((longSampleRate >> 16) & 0xff);
		header[27] = (byte) ((longSampleRate >> 24) & 0xff);
		header[28] = (byte) (byteRate & 0xff); // Frecuencia de los bits
		header[29] = (byte) ((byteRate >> 8) & 0xff);
		header[30] = (byte) ((byteRate >> 16) & 0xff);
		header[31] = (byte) ((byteRate >> 24) & 0xff);
		header[32] = (byte) (channels * bpp / 8); // canales * bits / 8 tamaño del bloque de alineación
		header[33] = 0;
		header[34] = (byte) bpp; // Tamaño de una muestra de 16
		header[35] = 0;
		header[36] = 'd'; // 'data' subChunk 'chunkId'
		header[37] = 'a';
		header[38] = 't';
		header[39] = 'a';
		header[40] = (byte) (totalAudioLen & 0xff); // tamaño del audio en bytes
		header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
		header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
		header[43] = (byte) ((totalAudioLen >> 24) & 0xff);

		out.write(header, 0, 44);
	}
}
