package west.resource;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import west.c.FilterItem;

/**
 * 文件工具类
 * 
 */
public class FileUtils
{
	/** 
	 * 获取系统图片目录中的资源图目录
	 *  
	 * @param resName 资源名称
	 * @return 
	 */
	public static String getPicturesDir(String resName)
	{
		File dir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), resName);
		
		if (!dir.exists())
		{
			if (!dir.mkdirs()) 
			{
				return "";
			}
		}
		
		return dir.getAbsolutePath();
	}
	
	/** 
	 * 获取美颜相册目录 
	 *  
	 * @param resName 
	 * @return 
	 */
	public static String getBeautyPhotoDir(String resName)
	{
		File dir = new File(Environment.getExternalStoragePublicDirectory("BeautyPhoto"), resName);
		if (!dir.exists())
		{
			if (!dir.mkdirs()) 
			{
				return "";
			}
		}
		return dir.getAbsolutePath();
	}
	
	/** 
	 * 外部存储器是否是挂载状态 
	 * @return
	 */
	private static boolean isExternalMounted()
	{
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}
	
	/** 
	 * 创建图片文件,外部存储已挂载时保存到图片目录,否则保存到应用私有目录
	 *  
	 * @param ctx
	 * @param folder 图片保存文件夹
	 * @return 
	 */
	public static File createImageFile(Context ctx, String folder)
	{
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.CHINA).format(new Date());
		String filePath = "";
		if (isExternalMounted())
		{
			filePath = getPicturesDir(folder) + File.separator + "IMG_" + timeStamp + ".jpg";
		}
		else
		{
			filePath = ctx.getFilesDir().getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg";
		}
		
		if (!TextUtils.isEmpty(filePath))
		{
			return new File(filePath);
		}
		return null;
	}
	
	public static File createTempImageFile(Context ctx, String folder, String resName)
	{
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.CHINA).format(new Date());
		String filePath = ctx.getFilesDir().getPath() + File.separator + "TMP_IMG_" + timeStamp + "_" + resName;
		
		if (!TextUtils.isEmpty(filePath))
		{
			return new File(filePath);
		}
		return null;
	}
	
	public static File createAnimationFile(Context ctx, String folder)
	{
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.CHINA).format(new Date());
		String filePath = "";
		if (isExternalMounted())
		{
			filePath = getPicturesDir(folder) + File.separator + "ANIMATION_" + timeStamp + ".gif";
		}
		else
		{
			filePath = ctx.getFilesDir().getPath() + File.separator
					+ "ANIMATION__" + timeStamp + "_gif";
		}
		
		if (!TextUtils.isEmpty(filePath))
		{
			return new File(filePath);
		}
		return null;
	}
	
	public static File getStickerZipFile(Context ctx, String resName)
	{
		String filePath = null;
		if (isExternalMounted())
		{
			filePath = getBeautyPhotoDir(".resource/sticker/" + resName) + File.separator + resName +  ".zip";
		}
		
		if (!TextUtils.isEmpty(filePath))
		{
			return new File(filePath);
		}
		return null;
	}
	
	public static File getFilterZipFile(Context ctx, String resName)
	{
		String filePath = null;
		if (isExternalMounted())
		{
			filePath = getBeautyPhotoDir(".resource/filter/" + resName) + File.separator + resName +  ".zip";
		}
		
		if (!TextUtils.isEmpty(filePath))
		{
			return new File(filePath);
		}
		return null;
	}
	
	public static File getSceneZipFile(Context ctx, String resName)
	{
		String filePath = null;
		if (isExternalMounted())
		{
			filePath = getBeautyPhotoDir(".resource/scene/" + resName) + File.separator + resName +  ".zip";
		}
		
		if (!TextUtils.isEmpty(filePath))
		{
			return new File(filePath);
		}
		return null;
	}
	
	/** 
	 * 获取贴纸目录
	 * 
	 * @param ctx 
	 * @param resName 资源名称 
	 * @return 
	 */
	public static String getStickerDir(Context ctx, String resName)
	{
		String dirPath = null;
		if (isExternalMounted())
		{
			dirPath = getBeautyPhotoDir(".resource/sticker/" + resName);
		}
		
		return dirPath;
	}
	
	/** 
	 * 列出贴纸目录下的文件
	 *  
	 * @param ctx
	 * @param resName 资源名称
	 * @return
	 */
	public static File[] listStickerFiles(Context ctx, String resName)
	{
		return listFilesIn(ctx, resName, ".resource/sticker");
	}

	public static String getFilterDir(Context ctx, String resName)
	{
		String dirPath = null;
		if (isExternalMounted())
		{
			dirPath = getBeautyPhotoDir(".resource/filter/" + resName);
		}
		
		return dirPath;
	}
	
	/** 
	 * 列出滤镜目录下的文件
	 *  
	 * @param ctx
	 * @param resName 资源名称
	 * @return
	 */
	public static File[] listFilterFiles(Context ctx, String resName)
	{
		return listFilesIn(ctx, resName, ".resource/filter");
	}
	
	public static File[] listFilesIn(Context ctx, String resName, String folder)
	{
		String dirPath = null;
		if (isExternalMounted())
		{
			dirPath = getBeautyPhotoDir(folder + "/" + resName);
		}
		
		if (!TextUtils.isEmpty(dirPath))
		{
			File resFolder = new File(dirPath);
			return resFolder.listFiles();
		}
		return null;
	}
	
	/** 
	 * 获取指定目录下的资源
	 *  
	 * @param path 目录
	 * @return
	 */
	public static FilterItem readResourceFolder(String path)
	{
		FilterItem resItem = new FilterItem();
		List<String> textures = new ArrayList<String>();
		try
		{
			if (isExternalMounted())
			{
				File resDir = new File(path);
				if (resDir.exists() && resDir.isDirectory())
				{
					File[] files = resDir.listFiles();
					if (files != null && files.length > 0)
					{
						for (File file : files)
						{
							if (file != null && file.exists() && file.isFile())
							{
								String fileName = file.getName();
								if (fileName.endsWith(".png") || fileName.endsWith(".jpg"))
								{
									textures.add(file.getAbsolutePath());
								} 
								else if (fileName.endsWith(".txt"))
								{
									resItem.shader = readTextFile(file.getAbsolutePath());
								}
							}
						}
						
						if (!textures.isEmpty())
						{
							resItem.textures = textures;
						}
						
						return resItem;
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		return null;
	}
	
	// 读取指定目录下的所有文件(不包含文件夹),包含文件的完整路径
	public static List<String> listImagePaths(Context ctx, String resourcePath)
	{
		List<String> tags = new ArrayList<String>();
		
		try
		{
			if (isExternalMounted())
			{
				File resourceDir = new File(resourcePath);
				if (resourceDir.exists() && resourceDir.isDirectory())
				{
					File[] files = resourceDir.listFiles();
					if (files != null && files.length > 0)
					{
						for (File file : files)
						{
							if (file != null && file.exists() && file.isFile() && !file.getName().endsWith("icon.webp"))
							{
								tags.add(file.getAbsolutePath());
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		
		return tags;
	}

	/**
	 * 判断指定目录下是否有文件
	 *  
	 * @param resourcePath 目录路径
	 * @return 是否有文件
	 */
	public static boolean hasFiles(String resourcePath)
	{
		if (isExternalMounted())
		{
			File resourceDir = new File(resourcePath);
			if (resourceDir.exists() && resourceDir.isDirectory())
			{
				File[] files = resourceDir.listFiles();
				if (files != null && files.length > 0)
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	private static String readTextFile(String absolutePath) throws Exception
	{
		String result = null;
		
		File file = null;
		if (!TextUtils.isEmpty(absolutePath))
		{
			try
			{
				file = new File(absolutePath);
			}
			catch (Exception e)
			{
			}

			if (file != null)
			{
				try
				{
					{
						InputStream inputStream = new FileInputStream(file);
						try
						{
							result = readStreamAsString(inputStream);
						}
						finally
						{
							inputStream.close();
						}
					}
				}
				catch (Exception e)
				{
				}
			}
		}
		
		return result;
	}
	
	private static String readStreamAsString(InputStream stream)
	{
		if (stream != null)
		{
			try
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
				StringBuilder text = new StringBuilder();
				for (String line; (line = reader.readLine()) != null;)
				{
					text.append(line).append("\n");
				}
				reader.close();
				return text.toString();
			}
			catch (Exception e)
			{
			}
		}
		
		return null;
	}
	
	/**
	 * 解压ZIP文件
	 * @param zipFileString 要解压的ZIP文件
	 * @throws ZipException
	 * @throws IOException
	 */
	public static void unzipFile(String zipFileString) throws ZipException, IOException
	{
		File zipFile = new File(zipFileString);
		String parentPath = zipFile.getParent();
		// 解压目标目录的规范路径,用于过滤指向目录外的条目
		String destDir = new File(parentPath + "/").getCanonicalPath() + File.separator;
		ZipFile zip = new ZipFile(zipFileString);
		Enumeration<?> entries = zip.entries();
		ZipEntry entry = null;
		byte[] buf = new byte[1024];
		while (entries.hasMoreElements())
		{
			entry = (ZipEntry) entries.nextElement();
			OutputStream os = null;
			File outFile = new File(parentPath + "/" + entry.getName());
			if (!outFile.getCanonicalPath().startsWith(destDir))
			{
				continue;
			}
			if (entry.isDirectory())
			{
				outFile.mkdirs();
				continue;
			}
			outFile.getParentFile().mkdirs();
			os = new BufferedOutputStream(new FileOutputStream(outFile));
			InputStream is = new BufferedInputStream(zip.getInputStream(entry));
			int readLen = 0;
			while ((readLen = is.read(buf, 0, 1024)) != -1)
			{
				os.write(buf, 0, readLen);
			}
			is.close();
			os.close();
		}
		zip.close();
	}
		
	public static String getParentPath(String path)
	{
		String parentPath = null;
		if(path == null)
		{
			return null;
		}
		
		int index = path.lastIndexOf("/");
		if(index >= 0)
		{
			parentPath = path.substring(0, index);
		}
		else
		{
			parentPath = "";
		}
		return parentPath;
	}

	/**
	 * 根据后缀名判断是否是图片文件
	 * 
	 * @param path
	 * @param acceptGif
	 * @return
	 */
	public static boolean isImageFile(String path, boolean acceptGif)
	{
		if (!TextUtils.isEmpty(path))
		{
			String imageFormat = "";
			try
			{
				imageFormat = path.substring(
						path.lastIndexOf("."), path.length());
			}
			catch (IndexOutOfBoundsException e)
			{	
			}
			
			return imageFormat.equalsIgnoreCase(".jpeg") 
					|| imageFormat.equalsIgnoreCase(".jpg") 
					|| imageFormat.equalsIgnoreCase(".png")
					|| (acceptGif && imageFormat.equalsIgnoreCase(".gif"))
					|| imageFormat.equalsIgnoreCase(".tiff");
		}
		
		return false;
	}
	
	/**
	 * 复制文件到指定目录
	 * 
	 * @param src 源文件或目录
	 * @param dest 目标目录（复制到的地方）
	 * 
	 * @return 
	 */
	public static int copyFileOrDir(String src, String dest)
	{
		File srcFile = new File(src);
		File destDir = new File(dest);
		int BUFFER_SIZE = 60 * 1024;
		byte[] buffer = new byte[BUFFER_SIZE];
		
		if(srcFile.isFile() && destDir.isDirectory() && destDir.canWrite())
		{
			InputStream in = null;
			OutputStream out = null;
			String fileName = src.substring(src.lastIndexOf("/"), src.length());
			File outFile = new File(dest + fileName);
			if(outFile.exists())
			{
				return -1;
			}
			try
			{
				out = new BufferedOutputStream(new FileOutputStream(outFile));
				in = new BufferedInputStream(new FileInputStream(srcFile));
				
				int count = -1;
				while((count = in.read(buffer, 0, BUFFER_SIZE)) != -1)
				{
					out.write(buffer, 0, count);
				}
				out.flush();
				in.close();
				out.close();
				return 0;
			}
			catch(FileNotFoundException ex)
			{
				Log.e("FileNotFoundException", ex.getMessage());
				return -1;
			}
			catch(IOException ex)
			{
				Log.e("IOException", ex.getMessage());
				return -1;
			}			
		}
		else if(srcFile.isDirectory() && destDir.isDirectory() && destDir.canWrite())
		{
			String dirs[] = srcFile.list();
			
			String dir = dest + src.substring(src.lastIndexOf("/"), src.length());
			if(new File(dir).mkdir())
			{	
				int count = dirs.length;
				for(int i = 0; i < count; i++)
				{
					copyFileOrDir(src + "/" + dirs[i], dir);
				}
			}
			else
			{
				return -1;
			}
		}
		else if(!destDir.canWrite())
		{
			return -1;
		}
		return 0;
	}
	
	/**
	 * 根据路径获取文件名
	 * 
	 * @param path
	 * @return
	 */
	public static String getFileName(String path)
	{
		String name = null;
		try
		{
			name = path.substring(path.lastIndexOf("/") + 1);
		}
		catch(Exception e)
		{
			
		}
		return name;
	}
	
	public static String moveFile(Context context, String path, String dest)
	{
		String newFilePath = null;
		if(TextUtils.isEmpty(path) || TextUtils.isEmpty(dest))
		{
			return null;
		}
		
		try
		{
			boolean result = true;
			File file = new File(path);
			File newFile = new File(dest, getFileName(path));
			if(file.renameTo(newFile))
			{
				Log.e("zf_bug", "moveFile 000 path:" + path + " dest:" + newFile.toString());
				result = true;
			}
			else
			{
				if(copyFileOrDir(path, dest) > -1)
				{
					File oldFile = new File(path);
					oldFile.delete();
					Log.e("zf_bug", "moveFile 111 path:" + path + " dest:" + newFile.toString());
					result = true;
				}
				else
				{
					result = false;
				}
			}
			
			if(result)
			{
				FileUtils.scanMediaFile(context, path);
				FileUtils.deleteMediaEntry(context, path);
				FileUtils.scanMediaFile(context, newFile.toString());
				newFilePath = newFile.toString();
			}
		}
		catch(Exception e)
		{
		}

		return newFilePath;
	}
	
	public static String getPrivateImageDir()
	{
		File dir = new File(Environment.getExternalStorageDirectory(), "BeautyPhoto" + File.separator + "private/.img");
		if (!dir.exists())
		{
			if (!dir.mkdirs())
			{
				return "";
			}
		}
		
		File nomedia = new File(Environment.getExternalStorageDirectory(), "BeautyPhoto" + File.separator + "private/.nomedia");
		try
		{
			if(!nomedia.exists())
			{
				nomedia.createNewFile();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return dir.getAbsolutePath();
	}
	
	public static String getCameraDir()
	{
		File dir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM), "Camera");
		
		if (!dir.exists())
		{
			if (!dir.mkdirs()) 
			{
				return "";
			}
		}
		
		return dir.getAbsolutePath();
	}
	
	public static void scanMediaFile(Context context, String filepath)
	{
		try
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
				MediaScannerConnection.scanFile(context, new String[] { filepath }, null, new MediaScannerConnection.OnScanCompletedListener() {
		            @Override
		            public void onScanCompleted(String path, Uri uri) {
		            }
		        });
			}
			else
			{
				Uri data = Uri.fromFile(new File(filepath)); 
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, data));
			}
		}
		catch(Exception e)
		{
		}
	}
	
	public static void deleteMediaEntry(Context context, String filepath)
	{
		try
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				String selection = MediaStore.Images.Media.DATA + " = ?";
				String[] selectionArgs = new String[] { filepath };
				context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
				context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), selection, selectionArgs);
			}
		}
		catch(Exception e)
		{
		}
	}
}
