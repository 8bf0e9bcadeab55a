package com.main.kelereng;

import com.game.engine.framework.FileIO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Game settings and progress held in static fields and saved as plain-text files through FileIO,
 * one value per line. Each file is read and written in its own try, so a missing or malformed file
 * only leaves its own fields at their defaults.
 */
public final class Config
{
  public static int energy;
  public static int level;
  public static boolean musicEnabled = true;
  public static boolean soundEnabled = true;
  public static boolean vibrationEnabled = true;
  public static boolean hintsEnabled = true;
  public static int attempts = 0;
  public static boolean firstRun = false;
  public static Boolean swipeHighscore = false;
  public static int lastResult = 0;
  public static int lastLevel = 0;
  public static String achievementText;
  public static int highscoreAdded;
  public static int randomChallengeCount = 0;
  public static int tries = 0;
  public static float bestTime;
  public static int bestTimeImproved;
  public static int sessionFlag;
  public static int sessionCounter;
  private static int achievementProgress;
  private static int achievementTier;
  public static int bonus;
  static int phase = 0;
  public static int levelGoal;
  public static boolean aimAssist;
  public static int playerTotal, cpuTotal;

  /**
   * Indexed by level number minus one. Lower scores count as better, and -1 marks a free slot for
   * claimHighscoreSlot and saveShowInvite.
   */
  public static final int[] highscores = new int[1000];
  public static final int[] parScores = new int[1000];

  /**
   * Stores the points as energy and rewrites settings in the same six-line order that load and
   * readEnergy read back.
   */
  public static void saveAwardedPoints(FileIO paramFileIO, int paramInt)
  {
    energy = paramInt;
    BufferedWriter localBufferedWriter = null;
    try
    {
      localBufferedWriter = new BufferedWriter(new OutputStreamWriter(paramFileIO.writeFile("settings")));
      localBufferedWriter.write(Boolean.toString(musicEnabled));
      localBufferedWriter.write("\n");
      localBufferedWriter.write(Boolean.toString(soundEnabled));
      localBufferedWriter.write("\n");
      localBufferedWriter.write(Boolean.toString(vibrationEnabled));
      localBufferedWriter.write("\n");
      localBufferedWriter.write(Integer.toString(level));
      localBufferedWriter.write("\n");
      localBufferedWriter.write(Integer.toString(paramInt));
      localBufferedWriter.write("\n");
      localBufferedWriter.write(Boolean.toString(hintsEnabled));
      // One level is filled in from the par scores for every 24 points above 30, up to 250 levels.
      int i = (paramInt - 30) / 24;
      // For example, 102 points gives (102 - 30) / 24 = 3 levels. Division truncates toward zero,
      // so 7 to 53 points give 0, and the clamps only act at 6 or below or at 6054 or above.
      if (i < 0)
        i = 0;
      if (i > 250)
        i = 250;
      for (int j = 0; ; j++)
      {
        if (j >= i)
        {
          // saveHighscore rewrites all 1000 entries, so this is also what stores the levels filled
          // in above; level 1 ends at 10 or lower.
          if (i > 0)
            saveHighscore(paramFileIO, 1, 10);
          try
          {
            localBufferedWriter.close();
            return;
          }
          catch (IOException localIOException2)
          {
            return;
          }
        }
        // Every third level (0, 3, 6, ...) gets one below its par, and level j takes parScores[j +
        // 1].
        if (j % 3 == 0)
          highscores[j] = (-1 + parScores[(j + 1)]);
        else
          highscores[j] = parScores[(j + 1)];
      }
    }
    catch (IOException localIOException1)
    {
    }
    finally
    {
      if (localBufferedWriter != null)
      {
        try
        {
          localBufferedWriter.close();
        }
        catch (IOException localIOException3)
        {
        }
      }
    }
  }

  /**
   * Only the existence of this file is checked by load for the first run; its content is not read
   * there.
   */
  public static void markFirstRunDone(FileIO paramFileIO, int paramInt)
  {
    BufferedWriter localBufferedWriter = null;
    firstRun = false;
    try
    {
      localBufferedWriter = new BufferedWriter(new OutputStreamWriter(paramFileIO.writeFile("ftfbs")));
      localBufferedWriter.write(Integer.toString(paramInt));
    }
    catch (IOException localIOException3)
    {
    }
    finally
    {
      if (localBufferedWriter != null)
      {
        try
        {
          localBufferedWriter.close();
        }
        catch (IOException localIOException4)
        {
        }
      }
    }
  }

  /**
   * Tier 6 achievement progress in updateAchievements counts only while phase is 3.
   */
  public static void resetPhase()
  {
    phase = 0;
    MarbleGameScreen.hitIndex = 1;
  }

  /**
   * Resets session values and fills defaults, then reads each saved file in turn. A file that is
   * absent or malformed leaves its fields as set here.
   */
  public static void load(FileIO paramFileIO)
  {
    highscoreAdded = 0;
    bonus = 0;
    bestTime = 700;
    bestTimeImproved = 0;
    sessionFlag = 0;
    sessionCounter = 0;
    String str1 = "ftfbs";
    // firstRun is set true only here; markFirstRunDone clears it.
    if (!paramFileIO.fileExists(str1))
      firstRun = true;
    level = 0;
    achievementProgress = 0;
    achievementTier = 0;
    achievementText = "";
    energy = 30;
    BufferedReader localBufferedReader1 = null;
    // Defaults, kept wherever a file below is missing or malformed.
    for (int i = 0; i < 1000; i++)
    {
      highscores[i] = 50;
      parScores[i] = 8;
    }
    try
    {
      localBufferedReader1 = new BufferedReader(new InputStreamReader(paramFileIO.readAsset("nonbluefile")));
      // A file shorter than 1000 lines makes parseInt(null) throw. The entries read so far are
      // kept and the rest stay 8.
      for (int j = 0; j < 1000; j++)
        parScores[j] = Integer.parseInt(localBufferedReader1.readLine());
    }
    catch (IOException localIOException1)
    {
    }
    catch (NumberFormatException localNumberFormatException1)
    {
    }
    finally
    {
      if (localBufferedReader1 != null)
      {
        try
        {
          localBufferedReader1.close();
        }
        catch (IOException localIOException2)
        {
        }
      }
    }
    // settings: music, sound, vibration, level, energy and hints, one per line
    try
    {
      localBufferedReader1 = new BufferedReader(new InputStreamReader(paramFileIO.readFile("settings")));
      // Boolean.parseBoolean never throws and gives false for anything but "true", including a
      // missing line.
      musicEnabled = Boolean.parseBoolean(localBufferedReader1.readLine());
      soundEnabled = Boolean.parseBoolean(localBufferedReader1.readLine());
      vibrationEnabled = Boolean.parseBoolean(localBufferedReader1.readLine());
      level = Integer.parseInt(localBufferedReader1.readLine());
      energy = Integer.parseInt(localBufferedReader1.readLine());
      try
      {
        // A missing sixth line reads as null, which also parses to false.
        hintsEnabled = Boolean.parseBoolean(localBufferedReader1.readLine());
      }
      catch (Exception localException8)
      {
      }
      localBufferedReader1.close();
    }
    catch (IOException localIOException12)
    {
    }
    catch (NumberFormatException localNumberFormatException7)
    {
    }
    finally
    {
      if (localBufferedReader1 != null)
      {
        try
        {
          localBufferedReader1.close();
        }
        catch (IOException localIOException13)
        {
        }
      }
    }
    // highscores: one entry per line for all 1000 levels
    try
    {
      localBufferedReader1 = new BufferedReader(new InputStreamReader(paramFileIO.readFile("highscores")));
      for (int k = 0; k < 1000; k++)
      {
        highscores[k] = Integer.parseInt(localBufferedReader1.readLine());
        // A stored -1 is loaded as 50, so no entry is -1 after load.
        if (highscores[k] == -1)
          highscores[k] = 50;
      }
    }
    catch (IOException localIOException7)
    {
    }
    catch (NumberFormatException localNumberFormatException6)
    {
    }
    finally
    {
      if (localBufferedReader1 != null)
      {
        try
        {
          localBufferedReader1.close();
        }
        catch (IOException localIOException9)
        {
        }
      }
    }
    try
    {
      localBufferedReader1 = new BufferedReader(new InputStreamReader(paramFileIO.readFile("onlinescores")));
      // Tier comes first, then progress, as updateAchievements writes them. If only the first line
      // parses, progress stays 0.
      int m = Integer.parseInt(localBufferedReader1.readLine());
      achievementTier = m;
      int n = Integer.parseInt(localBufferedReader1.readLine());
      achievementProgress = n;
    }
    catch (IOException localIOException5)
    {
    }
    catch (NumberFormatException localNumberFormatException4)
    {
    }
    finally
    {
      if (localBufferedReader1 != null)
      {
        try
        {
          localBufferedReader1.close();
        }
        catch (IOException localIOException8)
        {
        }
      }
    }
    try
    {
      localBufferedReader1 = new BufferedReader(new InputStreamReader(paramFileIO.readFile("besttimefile")));
      // saveBestTime writes with a '.' decimal point, which parseFloat expects. Otherwise bestTime
      // stays 700.
      float f = Float.parseFloat(localBufferedReader1.readLine());
      bestTime = f;
    }
    catch (IOException localIOException4)
    {
    }
    catch (NumberFormatException localNumberFormatException3)
    {
    }
    finally
    {
      if (localBufferedReader1 != null)
      {
        try
        {
          localBufferedReader1.close();
        }
        catch (IOException localIOException10)
        {
        }
      }
    }
    try
    {
      localBufferedReader1 = new BufferedReader(new InputStreamReader(paramFileIO.readFile("randomchallenges")));
      int i1 = Integer.parseInt(localBufferedReader1.readLine());
      randomChallengeCount = i1;
    }
    catch (IOException localIOException3)
    {
    }
    catch (NumberFormatException localNumberFormatException2)
    {
    }
    finally
    {
      if (localBufferedReader1 != null)
      {
        try
        {
          localBufferedReader1.close();
        }
        catch (IOException localIOException11)
        {
        }
      }
    }
    // Values up to 21 are raised by one (0 becomes 1, 21 becomes 22); larger values are kept as
    // read.
    if (level <= 21)
      level = (1 + level);
  }

  /**
   * Adds to energy with a floor of 15, so 20 plus -10 gives 15. It then rewrites settings in the
   * six-line order load reads.
   */
  public static void addEnergy(FileIO paramFileIO, int paramInt)
  {
    energy += paramInt;
    if (energy < 15)
      energy = 15;
    BufferedWriter localBufferedWriter = null;
    try
    {
      localBufferedWriter = new BufferedWriter(new OutputStreamWriter(paramFileIO.writeFile("settings")));
      localBufferedWriter.write(Boolean.toString(musicEnabled));
      localBufferedWriter.write("\n");
      localBufferedWriter.write(Boolean.toString(soundEnabled));
      localBufferedWriter.write("\n");
      localBufferedWriter.write(Boolean.toString(vibrationEnabled));
      localBufferedWriter.write("\n");
      localBufferedWriter.write(Integer.toString(level));
      localBufferedWriter.write("\n");
      localBufferedWriter.write(Integer.toString(energy));
      localBufferedWriter.write("\n");
      localBufferedWriter.write(Boolean.toString(hintsEnabled));
    }
    catch (IOException localIOException1)
    {
    }
    finally
    {
      if (localBufferedWriter != null)
      {
        try
        {
          localBufferedWriter.close();
        }
        catch (IOException localIOException2)
        {
        }
      }
    }
  }

  /**
   * paramInt1 is the 1-based level number, so it must be 1 to 1000. A score replaces the stored
   * one only if it is lower or the slot is -1: a stored 12 with 10 gives 10, and with 15 keeps 12.
   * The whole file is rewritten either way.
   */
  public static void saveHighscore(FileIO paramFileIO, int paramInt1, int paramInt2)
  {
    BufferedWriter localBufferedWriter = null;
    if ((highscores[(paramInt1 - 1)] > paramInt2) || (highscores[(paramInt1 - 1)] == -1))
      highscores[(paramInt1 - 1)] = paramInt2;
    try
    {
      localBufferedWriter = new BufferedWriter(new OutputStreamWriter(paramFileIO.writeFile("highscores")));
      for (int j = 0; j < 1000; j++)
      {
        localBufferedWriter.write(Integer.toString(highscores[j]));
        localBufferedWriter.write("\n");
      }
    }
    catch (IOException localIOException1)
    {
    }
    finally
    {
      if (localBufferedWriter != null)
      {
        try
        {
          localBufferedWriter.close();
        }
        catch (IOException localIOException3)
        {
        }
      }
    }
  }

  /**
   * Does nothing without network or at tier 7, the last tier. These returns also skip saving.
   */
  public static void updateAchievements(FileIO paramFileIO, int paramInt)
  {
    if ((!FacebookHelper.isNetworkAvailable()) || (achievementTier == 7))
      return;
    // Tiers 0 to 3 add every result. Tiers 4 and 5 add, but a 0 resets progress. Tier 6 counts
    // only while phase is 3.
    if (achievementTier <= 3)
    {
      achievementProgress = (paramInt + achievementProgress);
    }
    else if (achievementTier <= 5)
    {
      achievementProgress = (paramInt + achievementProgress);
      if (paramInt == 0)
        achievementProgress = 0;
    }
    else if (achievementTier == 6)
    {
      if (phase != 3)
        return;
      achievementProgress = (paramInt + achievementProgress);
      if (paramInt == 0)
        achievementProgress = 0;
    }
    achievementText = "";
    // At most one tier is gained per call, and progress restarts at 0, so any surplus is dropped.
    // For example, tier 0 with progress 1 plus 4 becomes tier 1 with progress 0. The thresholds
    // are 2, 5, 10, 20, 10, 20 and 25.
    if ((achievementProgress >= 2) && (achievementTier == 0))
    {
      achievementTier = 1;
      achievementText = MainActivity.currentActivity.getResources().getString(R.string.achievement_newbie);
      achievementProgress = 0;
    }
    else if ((achievementProgress >= 5) && (achievementTier == 1))
    {
      achievementTier = 2;
      achievementText = MainActivity.currentActivity.getResources().getString(R.string.achievement_newbie_plus);
      achievementProgress = 0;
    }
    else if ((achievementProgress >= 10) && (achievementTier == 2))
    {
      achievementTier = 3;
      achievementText = MainActivity.currentActivity.getResources().getString(R.string.achievement_expert);
      achievementProgress = 0;
    }
    else if ((achievementProgress >= 20) && (achievementTier == 3))
    {
      achievementTier = 4;
      achievementText = MainActivity.currentActivity.getResources().getString(R.string.achievement_expert_plus);
      achievementProgress = 0;
    }
    else if ((achievementProgress >= 10) && (achievementTier == 4))
    {
      achievementTier = 5;
      achievementText = MainActivity.currentActivity.getResources().getString(R.string.achievement_champ);
      achievementProgress = 0;
    }
    else if ((achievementProgress >= 20) && (achievementTier == 5))
    {
      achievementTier = 6;
      achievementText = MainActivity.currentActivity.getResources().getString(R.string.achievement_champ_plus);
      achievementProgress = 0;
    }
    else if ((achievementProgress >= 25) && (achievementTier == 6))
    {
      achievementTier = 7;
      achievementText = MainActivity.currentActivity.getResources().getString(R.string.achievement_ultimate_champion);
      achievementProgress = 0;
    }
    if (achievementText != "")
    {
      MainActivity localMainActivity = MainActivity.instance;
      GameResources.gameContext.runOnUiThread(localMainActivity.unlockTask);
    }
    // Tier and progress are saved on every call that gets this far, even when nothing changed.
    BufferedWriter localBufferedWriter = null;
    try
    {
      localBufferedWriter = new BufferedWriter(new OutputStreamWriter(paramFileIO.writeFile("onlinescores")));
      localBufferedWriter.write(Integer.toString(achievementTier));
      localBufferedWriter.write("\n");
      localBufferedWriter.write(Integer.toString(achievementProgress));
    }
    catch (IOException localIOException1)
    {
    }
    finally
    {
      if (localBufferedWriter != null)
      {
        try
        {
          localBufferedWriter.close();
        }
        catch (IOException localIOException2)
        {
        }
      }
    }
  }

  /**
   * paramInt2 == 1 loads the T0 asset whatever paramInt1 is. Always returns a list: empty when the
   * asset is missing, and the items parsed so far when a number fails to parse.
   */
  public static List<Segment> loadLevel(FileIO paramFileIO, int paramInt1, int paramInt2)
  {
    BufferedReader localBufferedReader = null;
    List<Segment> localArrayList = new ArrayList<Segment>();
    try
    {
      if (paramInt2 == 1)
        localBufferedReader = new BufferedReader(new InputStreamReader(paramFileIO.readAsset("levels/T0.txt")));
      else
        localBufferedReader = new BufferedReader(new InputStreamReader(paramFileIO.readAsset("levels/L(" + paramInt1 + ").txt")));
      // Each line: x, y and type, separated by whitespace.
      while (true)
      {
        String str = localBufferedReader.readLine();
        if (str == null)
          break;
        String[] arrayOfString = str.split("\\s+");
        Segment localLevelItem = new Segment(Float.parseFloat(arrayOfString[0]), Float.parseFloat(arrayOfString[1]));
        localLevelItem.hitCount = Integer.parseInt(arrayOfString[2]);
        localArrayList.add(localLevelItem);
      }
    }
    catch (IOException localIOException)
    {
    }
    catch (NumberFormatException localNumberFormatException)
    {
    }
    finally
    {
      if (localBufferedReader != null)
      {
        try
        {
          localBufferedReader.close();
        }
        catch (IOException localIOException1)
        {
        }
      }
    }
    return localArrayList;
  }

  /**
   * The default of 30 matches load, and a stored -1 also yields 30.
   */
  public static int readEnergy(FileIO paramFileIO)
  {
    BufferedReader localBufferedReader = null;
    int i = 30;
    try
    {
      localBufferedReader = new BufferedReader(new InputStreamReader(paramFileIO.readFile("settings")));
      // Only the fifth line (energy) is used.
      Boolean.parseBoolean(localBufferedReader.readLine());
      Boolean.parseBoolean(localBufferedReader.readLine());
      Boolean.parseBoolean(localBufferedReader.readLine());
      Boolean.parseBoolean(localBufferedReader.readLine());
      int j = Integer.parseInt(localBufferedReader.readLine());
      if (j != -1)
        i = j;
    }
    catch (IOException localIOException)
    {
    }
    catch (NumberFormatException localNumberFormatException)
    {
    }
    finally
    {
      if (localBufferedReader != null)
      {
        try
        {
          localBufferedReader.close();
        }
        catch (IOException localIOException2)
        {
        }
      }
    }
    return i;
  }

  /**
   * Writes how many leading levels, at most 250, are not -1. If the first -1 is at index 7, it
   * writes 7.
   */
  public static void saveShowInvite(FileIO paramFileIO)
  {
    int i = 0;
    while ((i < 250) && (highscores[i] != -1))
      i++;
    BufferedWriter localBufferedWriter = null;
    try
    {
      localBufferedWriter = new BufferedWriter(new OutputStreamWriter(paramFileIO.writeFile("showinvite")));
      localBufferedWriter.write(Integer.toString(i));
    }
    catch (IOException localIOException2)
    {
    }
    finally
    {
      if (localBufferedWriter != null)
      {
        try
        {
          localBufferedWriter.close();
        }
        catch (IOException localIOException3)
        {
        }
      }
    }
  }

  /**
   * Lower is better; only a strictly smaller time is kept, flagged and written. Three decimals
   * with Locale.US keep '.' as the separator, so 12.3456 is stored as "12.346" while memory keeps
   * the full value.
   */
  public static void saveBestTime(FileIO paramFileIO, float paramFloat)
  {
    if (paramFloat < bestTime)
    {
      bestTime = paramFloat;
      bestTimeImproved = 1;
      BufferedWriter localBufferedWriter = null;
      try
      {
        localBufferedWriter = new BufferedWriter(new OutputStreamWriter(paramFileIO.writeFile("besttimefile")));
        localBufferedWriter.write(String.format(Locale.US, "%.3f", new Object[] { Float.valueOf(bestTime) }));
      }
      catch (IOException localIOException3)
      {
      }
      finally
      {
        if (localBufferedWriter != null)
        {
          try
          {
            localBufferedWriter.close();
          }
          catch (IOException ignored)
          {
          }
        }
      }
    }
  }

  // Returns 0 if a free slot among the first 250 was claimed, otherwise -1.
  public static int claimHighscoreSlot()
  {
    int j = -1;
    int i;
    // All 1000 entries are scanned, but only a free slot among the first 250 is claimed.
    for (i = 0; (i < 1000) && (highscores[i] != -1); i++)
    {
    }
    if (i < 250)
    {
      FileIO localFileIO = GameResources.gameContext.getFileIO();
      // The slot is -1, so saveHighscore always sets it to 50. It takes the 1-based level number.
      saveHighscore(localFileIO, (i + 1), 50);
      highscoreAdded = 1;
      j = 0;
    }
    return j;
  }

  public static void incrementRandomChallenges(FileIO paramFileIO)
  {
    BufferedWriter localBufferedWriter = null;
    try
    {
      localBufferedWriter = new BufferedWriter(new OutputStreamWriter(paramFileIO.writeFile("randomchallenges")));
      // The counter in memory grows only if opening and writing the file did not throw.
      localBufferedWriter.write(Integer.toString(1 + randomChallengeCount));
      randomChallengeCount = (1 + randomChallengeCount);
    }
    catch (IOException localIOException1)
    {
    }
    finally
    {
      if (localBufferedWriter != null)
      {
        try
        {
          localBufferedWriter.close();
        }
        catch (IOException localIOException2)
        {
        }
      }
    }
  }
}
